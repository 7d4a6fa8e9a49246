/*
 * Shares text, an image or a link through the system chooser, either at once or from a full-screen
 * popup. The nine-argument constructor stores the inputs, registers the callback with both
 * callback activities, and shares immediately when shareModel is 0 or 1. The popup constructor
 * passes -1, so nothing is shared until a scene button is tapped. share picks a branch by
 * shareType and reports empty or unreadable input through callback.onFailture. setSharePop must be
 * called before any tap, because each click dismisses that stored popup.
 */
package com.meltavio.sdk.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.DebugLogger;
import com.meltavio.sdk.library.utils.ResUtil;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.meltavio.sdk.wxapi.WxYSDKCallbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SharePop extends PopupWindow {
    private String tag = SharePop.class.getSimpleName();
    private String text;
    private String description;
    private String iconName;
    private String imagePath;
    private String url;
    private Activity activity;
    /**
     * 0 is text, 1 is an image and 2 is a link. Any other value shares nothing but still reaches
     * onShareFinished.
     */
    private int shareType;
    private SdkResultCallBack callback;
    /**
     * Stays null until setSharePop is called, so a button tap before then throws
     * NullPointerException.
     */
    private SharePop sharePop;
    /**
     * Inflated only by the popup constructor. It stays null with the nine-argument constructor, so
     * getMainID works only after the popup constructor.
     */
    private View view;

    public SharePop(int shareModel, int shareType, Activity act,String text,String description,
                            String url,
                            String iconName,
                            String imagePath,
                            SdkResultCallBack callBack) {


        this.activity = act;
        this.shareType = shareType;
        this.text = text;
        this.description = description;
        this.url = url;
        this.iconName = iconName;
        this.imagePath = imagePath;
        this.callback = callBack;
        // Hands the same callback to both activities through their static setters, so results from
        // either route reach this caller.
        WXEntryActivity.setSdkResultCallBack(callBack);
        WxYSDKCallbackActivity.setSdkResultCallBack(callBack);

        // Only 0 or 1 shares immediately. Any other value, such as the popup constructor's -1,
        // leaves sharing to the buttons.
        if (shareModel == 0) {
            share(shareModel);
        } else if (shareModel == 1) {
            share(shareModel);
        }
    }

    /**
     * The SDK's share popup: its two buttons share as scene 0 and scene 1, and each closes the
     * popup set with setSharePop.
     */
    public SharePop(int shareType, Activity act, String text, String description, String url,
                    String iconName, String imagePath, SdkResultCallBack callBack) {
        this(-1, shareType, act, text, description, url, iconName, imagePath, callBack);
        // Runs after this(...) returns, so activity is already set when the layout and ids are
        // resolved by name.
        view = LayoutInflater.from(act).inflate(ResUtil.getResId("hand_share_pop", "layout", act.getPackageName(), act), null);
        // Must come after inflation, because onSceneClick looks the buttons up in view.
        onSceneClick("id_share_pop_scene0", 0);
        onSceneClick("id_share_pop_scene1", 1);
        setContentView(view);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(ResUtil.getResId("hand_share_pop_anim", "style", act.getPackageName(), act));
    }

    /**
     * Finds the button by resource name through ResUtil. A tap shares and then dismisses the popup
     * stored by setSharePop, so that call is a precondition.
     */
    private void onSceneClick(String buttonName, final int scene) {
        view.findViewById(ResUtil.getResId(buttonName, "id", activity.getPackageName(), activity))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(scene);
                        sharePop.dismiss();
                    }
                });
    }

    public void setSharePop(SharePop sharePop) {
        this.sharePop = sharePop;
    }

    /**
     * Looks up the main view by resource name inside the inflated layout, so view must exist
     * first.
     */
    public View getMainID() {
        return view.findViewById(ResUtil.getResId("id_share_pop_main_view", "id", activity.getPackageName(), activity));
    }

    /**
     * Writes the bitmap as a lossless PNG, named by the current milliseconds, into the app cache
     * directory. It returns a content Uri from the provider whose authority is the package name
     * plus ".fileprovider", e.g. com.example.app.fileprovider. Any exception, including a missing
     * provider entry, yields null.
     */
    public static Uri saveBitmapToCache(Context context, Bitmap bitmap) {
        Uri fileUri = null;
        File file = new File(context.getCacheDir() + File.separator + System.currentTimeMillis() + ".png");
        try {
            OutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
        }

        return fileUri;
    }

    /**
     * 开始分享
     */
    private void share(int shareModel) {
        // Both text and description must be non-empty, although only text goes into the intent.
        if (this.shareType == 0) {//文字
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(description)) {
                callback.onFailture(0, "分享的标题或描述不能为空");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // 纯文本
            intent.setType("text/plain");
            // 分享发送的主题
            intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
            // 分享title
            intent.putExtra(Intent.EXTRA_TITLE, "TITLE");
            // 添加分享内容
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, "分享到"));

        } else if (this.shareType == 1) {//图片
            Uri imageUri = null;

            // Fails only when both imagePath and iconName are empty; one of them is enough to
            // continue.
            if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(iconName)) {
                DebugLogger.log(tag, "分享的图片不能为空");
                callback.onFailture(0, "分享的图片不能为空");
                return;
            }

            // True whenever imagePath is non-empty, whatever iconName holds, so a path takes
            // priority. For example, imagePath "/sdcard/a.png" with iconName "logo" takes this
            // branch.
            if (!TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(iconName) || (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(iconName))) {//优先路径
                File file = new File(imagePath);
                if (!file.exists()) {
                    DebugLogger.log(tag,"file:" + imagePath +"   not exists");
                    callback.onFailture(0, "获取不到分享指定路径下的图片");
                    return;
                }
                imageUri = Uri.fromFile(file);
                Intent share = new Intent();

                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setType("image/*");
                activity.startActivity(Intent.createChooser(share, "分享图片"));
            } else if (TextUtils.isEmpty(imagePath)) {//资源路径
                if (TextUtils.isEmpty(iconName)) {
                    iconName = "hand_share_icon";
                }
                Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                        ResUtil.getResourceId(iconName, "drawable", this.activity.getPackageName(), this.activity));
                // decodeResource yields null when the resolved id points at nothing decodable.
                if (bitmap == null) {
                    DebugLogger.log(tag,"获取分享的图片有误，bitmap为null");
                    callback.onFailture(0, "获取分享的图片数据有误");
                    return;
                }
                // The bitmap is written to the cache directory first so the chooser receives a
                // content Uri from the FileProvider rather than a resource.
                imageUri = saveBitmapToCache(this.activity, bitmap);
                // A null Uri means the PNG write or the provider lookup failed inside
                // saveBitmapToCache.
                if (imageUri == null) {
                    callback.onFailture(0, "获取分享的图片数据有误");
                    return;
                }
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The receiving app needs this read grant to open the provider's content Uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, "这是分享的图片");
                activity.startActivity(Intent.createChooser(share, "分享图片"));
            }

        } else if (this.shareType == 2) {//链接
            // Only url is checked; text and description are ignored for links.
            if (TextUtils.isEmpty(url)) {
                callback.onFailture(0, "分享的链接为空");
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // 纯文本
            intent.setType("text/plain");
            // 分享发送的主题
            intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
            // 分享title
            intent.putExtra(Intent.EXTRA_TITLE, "TITLE");
            // 添加分享内容
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        }
        // Runs after every branch that did not return early on a failure, including unrecognised
        // shareType values. Failures return before reaching it.
        ResUtil.onShareFinished(activity, 1);
    }
}
