/*
 * Builds the OkHttp body for a POST from the request's parameters. When there are no file,
 * byte-array or part parameters, strings and string lists go into a URL-encoded form; otherwise
 * every kind of parameter goes into one multipart/form-data body.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.form.multipart.FormPart;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartRequest<T> extends UploadRequest {

	public MultipartRequest(String url, RequestParams params2, SuccessListener successListener, ErrorListener errorListener) {
		super(url, params2, successListener, errorListener);
	}

	@Override
	public okhttp3.RequestBody getRequestBody() {

		// With only string params such as a=1 and b=2 the body is the form a=1&b=2; one file, byte
		// array or part switches to multipart.
		if (params2.getFileParams().isEmpty() && params2.getByteArrayParams().isEmpty() && params2.getPartParams().isEmpty()) {
			FormBody.Builder builder = new FormBody.Builder();

			for (Map.Entry<String, String> param : params2.getStringParams().entrySet()) {
				// add percent-encodes keys and values, so they are passed raw here.
				builder.add(param.getKey(), param.getValue());
			}
			// Each list item is added under the same key, so tags=[x, y] gives tags=x&tags=y.
			for (Map.Entry<String, List<String>> param : params2.getListParams().entrySet()) {
				List<String> value = param.getValue();
				for (String pm : value) {
					builder.add(param.getKey(), pm);
				}
			}
			return builder.build();
		}

		MultipartBody.Builder builder = new MultipartBody.Builder();
		// FORM makes the body multipart/form-data, as HTML file uploads expect.
		builder.setType(MultipartBody.FORM);
		for (Map.Entry<String, String> param : params2.getStringParams().entrySet()) {
			builder.addFormDataPart(param.getKey(), param.getValue());
		}
		for (Map.Entry<String, List<String>> param : params2.getListParams().entrySet()) {
			List<String> value = param.getValue();
			for (String pm : value) {
				builder.addFormDataPart(param.getKey(), pm);
			}
		}
		// Files with a null File are skipped. The media type is the given content type, or
		// application/octet-stream, with the param's encoding appended as a charset.
		for (Map.Entry<String, RequestParams.FileParam> fileParam : params2.getFileParams().entrySet()) {
			RequestParams.FileParam value = fileParam.getValue();
			if (value.getFile() != null) {
				if (value.getContentType() != null) {
					builder.addFormDataPart(fileParam.getKey(), value.getFileName(), RequestBody.create(MediaType.parse(value.getContentType() + ";charset=" + value.getEncoding()), value.getFile()));
				} else {
					builder.addFormDataPart(fileParam.getKey(), value.getFileName(), RequestBody.create(MediaType.parse("application/octet-stream;charset=" + value.getEncoding()), value.getFile()));
				}
			}
		}
		// Same as files, but the part body is the in-memory byte array; entries with null data are
		// skipped.
		for (Map.Entry<String, RequestParams.ByteArrayParam> byteArrayParam : params2.getByteArrayParams().entrySet()) {
			RequestParams.ByteArrayParam value = byteArrayParam.getValue();
			if (value.getData() != null) {
				if (value.getContentType() != null) {
					builder.addFormDataPart(byteArrayParam.getKey(), value.getFileName(), RequestBody.create(MediaType.parse(value.getContentType() + ";charset=" + value.getEncoding()), value.getData()));
				} else {
					builder.addFormDataPart(byteArrayParam.getKey(), value.getFileName(), RequestBody.create(MediaType.parse("application/octet-stream;charset=" + value.getEncoding()), value.getData()));
				}
			}
		}
		// Each part is written fully into memory, starting at its stated content length cast to
		// int, then wrapped with its own MIME type. If writing fails the part is logged and left
		// out while the rest of the body is still built.
		for (Map.Entry<String, FormPart> param : params2.getPartParams().entrySet()) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) param.getValue().getContentLength());
			try {
				param.getValue().writeTo(byteArrayOutputStream);
				builder.addFormDataPart(param.getKey(), param.getValue().getFilename(),
						RequestBody.create(MediaType.parse(param.getValue().getMimeType()), byteArrayOutputStream.toByteArray()));
			} catch (Exception e) {
				HttpLog.error("MultipartPostRequest", e);
			} finally {
				// The stream is closed whether or not the part was added.
				try {
					byteArrayOutputStream.close();
				} catch (Exception e2) {
					HttpLog.error("MultipartPostRequest", e2);
				}
			}
		}
		return builder.build();
	}
}
