// Stand-in for update-app's UpdateAppManager, which no registry serves here: checkNewApp calls
// onBefore, POSTs through the app's HttpManager (the app asks for POST), parses the answer with
// parseJson, calls hasNewApp when it says there is an update to a version other than the app's own
// (the manifest's versionName), otherwise noNewApp, on the main thread, then onAfter.
// showDialogFragment shows the update log; "升级" opens the APK address, "取消" tells the dialog listener.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.Map;

public class UpdateAppManager {
    private final Builder builder;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                builder.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAppBean bean = callback.parseJson(result);
                        if (bean != null && bean.isUpdate() && !TextUtils.equals(bean.newVersion, ownVersion())) {
                            updateApp = bean;
                            callback.hasNewApp(bean, UpdateAppManager.this);
                        } else {
                            callback.noNewApp("没有新版本");
                        }
                        callback.onAfter();
                    }
                });
            }

            @Override
            public void onError(final String error) {
                builder.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.noNewApp(error);
                        callback.onAfter();
                    }
                });
            }
        };
        // Always POSTs, because setPost is ignored here, whereas the library sends a GET when it
        // is set to false.
        builder.httpManager.asyncPost(builder.updateUrl, builder.params, answer);
    }

    private String ownVersion() {
        try {
            return builder.activity.getPackageManager().getPackageInfo(builder.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void showDialogFragment() {
        final Activity activity = builder.activity;
        String message = TextUtils.isEmpty(updateApp.targetSize) ? ""
                : "新版本大小：" + updateApp.targetSize + "\n\n";
        // A plain AlertDialog stands in for the library's update dialog fragment, so no top
        // picture or download progress is ever shown.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.newVersion + "版本？")
                .setMessage(message + updateApp.updateLog)
                .setCancelable(!updateApp.constraint)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The APK address is handed to a viewer, whereas the library downloads the
                        // file itself to the target path, which this stub drops.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateApp.apkFileUrl)));
                    }
                });
        if (!updateApp.constraint) {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    builder.dialogListener.onUpdateNotifyDialogCancel(updateApp);
                }
            });
        }
        dialog.show();
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTopPic(int topPic) {
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            return this;
        }

        /**
         * Does nothing here, as this stub has no download notification.
         */
        public Builder dismissNotificationProgress() {
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
