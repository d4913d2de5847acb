package com.oa.eastfirst.activity.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.FileDownloader;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.cyralin.common.utils.CacheStore;

import java.util.ArrayList;
import java.util.List;

public class ImageDownloadPresenter {
    private WProgressDialog progressDialog;
    /**
     * Created once in the constructor with the application context and no dialog; every remote
     * download shares it.
     */
    private AccountCallback downloadCallback;
    private Activity activity;

    public ImageDownloadPresenter(Activity activity) {
        this.activity = activity;
        downloadCallback = new ImageDownloadCallback(activity.getApplicationContext(), null);
    }

    public void downloadImage(Image image) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this.activity);
        }
        progressDialog.show();

        // getSrc must return a non-null string, because startsWith is called on it directly.
        String url = image.getSrc();
        if (url.startsWith("file://")) {
            saveLocalFile(url);
        } else {
            downloadRemote(url);
        }
    }

    public void downloadImage(String url) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this.activity);
        }
        progressDialog.show();

        if (url.startsWith("file://")) {
            saveLocalFile(url);
        } else {
            downloadRemote(url);
        }
    }

    private void saveLocalFile(String url) {
        String path = url.substring(7);
        String[] parts = path.split("/");
        String fileName = parts[parts.length - 1];    //获取文件名
        Log.e("tag",fileName);
        // Copy exceptions are caught and printed, and the toast below reports whether the copy succeeded.
        boolean saved;
        try {
            saved = CacheStore.copyFile(this.activity, path, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }

        // The dialog is dismissed before the toast, whatever the outcome of the copy.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }


        String message = activity.getResources().getString(saved ? R.string.image_download_sucess : R.string.image_download_failure);
        MToast.showToast(this.activity,message,Toast.LENGTH_SHORT);


    }

    private void downloadRemote(String url) {
        // FileDownloader takes a list, so the single URL is wrapped in one.
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        new FileDownloader().downloadFiles(this.activity.getApplicationContext(), urls, true, downloadCallback);
    }


    /**
     * Inner class, so it can reach the outer activity and progressDialog. Each outcome dismisses
     * the dialog, shows a toast and returns the base class's result.
     */
    class ImageDownloadCallback extends AccountCallback {


        public ImageDownloadCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            String message = activity.getResources().getString(R.string.image_download_sucess);
            MToast.showToast(activity, message, Toast.LENGTH_SHORT);


            return super.OnSucess();
        }

        @Override
        public boolean onError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            String message = activity.getResources().getString(R.string.image_download_failure);
            MToast.showToast(activity, message, Toast.LENGTH_SHORT);

            return super.onError();
        }

        @Override
        public boolean onNotWorkError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            String message = activity.getResources().getString(R.string.image_download_failure);
            MToast.showToast(activity,message,Toast.LENGTH_SHORT);


            return super.onNotWorkError();
        }
    }

}
