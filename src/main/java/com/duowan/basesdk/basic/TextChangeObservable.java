/*
 * Streams a TextView's text: each subscriber first gets the current text, then the new
 * CharSequence on every change until it disposes. Subscribing creates one watcher per observer
 * that also serves as its Disposable, and disposing unregisters that watcher from the TextView.
 */
package com.duowan.basesdk.basic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * 监听TextView文本内容的改变
 */
public class TextChangeObservable extends InitialValueObservable {

    private TextView textView;

    public TextChangeObservable(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected Object getInitialValue() {
        return getCurrentText();
    }

    @Override
    protected void subscribeToSource(Observer observer) {

        TextWatcherDisposable disposable = new TextWatcherDisposable(textView, observer);
        // onSubscribe comes before registration so the observer holds its disposable before any
        // change event, and the base class emits the current text only after this method returns.
        observer.onSubscribe(disposable);
        textView.addTextChangedListener(disposable);
    }

    protected CharSequence getCurrentText() {
        return textView.getText();
    }


    static final class TextWatcherDisposable extends MainThreadDisposable implements TextWatcher {
        private final TextView textView;
        private final Observer<? super CharSequence> observer;

        TextWatcherDisposable(TextView textView, Observer<? super CharSequence> observer) {
            this.textView = textView;
            this.observer = observer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Drops events that arrive after disposal but before onDispose has removed the
            // watcher.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        protected void onDispose() {
            textView.removeTextChangedListener(this);
        }
    }


}
