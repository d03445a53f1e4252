/*
 * Describes one material entry and supplies its main image, name, category type and subscript to
 * MaterialCardCellLayout through the CellData methods. Preview images come from a pipe-separated
 * string: getPreViewImgUrls splits it and getPreviewImgUrl takes the first entry. When bi_id is
 * empty, getBiIdOrMateriaId falls back to a materialId query parameter in actionUrl. The pay and
 * watermark state methods return fixed false or 0 values.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dalvitix.muslim.biz.material.list.widget.MaterialCardCellLayout;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoInputBean;
import com.yy.bi.videoeditor.bean.VideoOutputBean;

import java.io.Serializable;
import java.util.List;

@Keep
public class MaterialItem implements MaterialCardCellLayout.CellData, Serializable {

    public static String TYPE_AD = "ad";
    public static String TYPE_EXTERNAL_AD = "external_ad"; // 外部联盟广告

    public static final int EXTERNAL_AD_JUMP = 1; // 跳转类型，跳转到指定地址
    public static final int EXTERNAL_AD_DOWNLOAD = 2; // 跳转类型，点击应用下载

    public static final int AD_JUMP = 1; // 跳转类型，跳转到指定地址
    public static final int AD_DOWNLOAD = 2; // 跳转类型，点击应用下载

    public int id;
    public String type; // 类型
    public String actionUrl;
    public String bi_img;  // 图片
    public int subscrip; // BI角标
    public String bi_name; // bi名字
    public String bi_id;
    public String bi_preview_img; //多预览图图片地址，多张用|隔开
    public String bi_preview_video;// 预览video
    public String biPreviewH5url;
    public String bi_cate_type; //bi类型
    public String author_name; //bi作者名字
    public String biBackground;
    public String strategy; // 广告策略
    public List<InputBean> input_list; //步骤
    public List<MaterialFormItem> biForm; // 表单


    public float score;//分数 用来排序
    public String dispatchId;

    public int watermark;

    // 广告相关 begin
    public int action; // 广告响应动作
    public String server; // 渠道
    // 广告相关 end

    public String bi_submit_name;

    //video
    public String video_source;
    public VideoInputBean video_input;
    public VideoOutputBean video_output;


    @Override
    public String imgUrl() {
        return bi_img;
    }

    @Override
    public String imgDesc() {
        return bi_name;
    }

    @Override
    public String cateType() {
        return bi_cate_type;
    }

    @Override
    public int subscript() {
        return subscrip;
    }

    public boolean isPayWithADToast() {
        return false;
    }

    public String getPreviewImgUrl() {
        String[] imgUrls = getPreViewImgUrls();
        if (imgUrls == null || imgUrls.length == 0)
            return "";
        return imgUrls[0];
    }

    public String[] getPreViewImgUrls() {
        if ( !TextUtils.isEmpty(bi_preview_img)) {
            // split takes a regex, so the pipe is escaped. "a.jpg|b.jpg" gives two URLs, and a
            // trailing pipe adds no empty entry.
            return bi_preview_img.split("\\|");
        }
        return null;
    }

    public String getPreviewVideo() {
        return bi_preview_video;
    }

    public boolean isPayLock() {
        return false;
    }

    /**
     * 获取水印Bi id
     */
    public String getWaterPayBiId() {
        // String concatenation turns a null bi_id into "null_WATERMASK".
        return bi_id + "_WATERMASK";
    }

    public boolean isWaterPayLock() {
        return false;
    }

    public int getWaterPayState() {
        return 0;
    }


    /**
     * 获取Bi id或者是MaterialId
     * @return
     */
    public String getBiIdOrMateriaId() {
        if ( TextUtils.isEmpty(bi_id) && !TextUtils.isEmpty(actionUrl)) {
            String query = Uri.parse(actionUrl).getQuery();
            String[] temps = query == null ? null : query.split("&");
            if (temps != null && temps.length > 0) {
                for (String temp : temps) {
                    String[] temp2 = temp.split("=");
                    if (temp2 != null && temp2.length == 2 ) {
                        if (temp2[0].equals("materialId")) {
                            return temp2[1];
                        }
                    }
                }
            }
        }


        // Reached when bi_id is set or when no materialId pair was found, so the result may be
        // empty or null.
        return bi_id;
    }

    public int getPayState() {
        return 0;
    }

}
