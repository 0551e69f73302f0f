/*
 * Gathers static helpers for the app's screens: dp and pixel conversion, screen size, reading
 * bundled JSON and script assets, formatting amounts for display, capturing, shrinking and saving
 * bitmaps, parsing the home-page goods JSON, account-verification dialogs and device identifiers.
 * The class keeps no fields, so every method works only from its arguments, the application
 * context and system services. Helpers that take no Context reach the application context through
 * getContext. The verification dialog and the shade dialog reopen each other: with code "0",
 * cancelling the first shows the shade, and confirming the shade shows the verification dialog
 * again.
 */
package com.elrera.cfuncn.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.WebViewActivity;
import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.bean.CountryInfo;
import com.elrera.cfuncn.bean.HomeGoodsFormatInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.view.CustomTipDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtil {
    /**
     * Returns the application-wide context, so assets, clipboard and system services are reached
     * without an Activity.
     */
    public static Context getContext() {
        return CfunApplication.getContext();
    }

    /**
     * Wraps a single LengthFilter in an array ready for setFilters, so an input field stops
     * accepting characters after count of them.
     */
    public static InputFilter[] getFilter(int count) {
        return new InputFilter[] { new InputFilter.LengthFilter(count) };
    }

    //dp转换成px
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //px转换成dp
    public static int px2dip(Context context, float pxValue) {
        // The inverse of dip2px with the same rounding: 100px at density 3.0 gives 33.33 + 0.5,
        // which the cast truncates to 33dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    //屏幕宽度
    public static int getScreenWidth(Context context) {
        // Both size helpers fill a fresh DisplayMetrics from the default display of the window
        // service, so the value comes from the display and not from any view.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    //屏幕高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取国家/地区列表数据
     */
    public static List<CountryInfo> getCountryList(){
        // Stays null when the asset can't be read, so callers get null rather than an empty list
        // on failure.
        List<CountryInfo> countryList = null;
        try {
            InputStream is = getContext().getAssets().open("country.json");
            // The buffer is sized from available() and filled by one read, and the whole byte
            // array is then decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];
            //将byte数组用utf8格式转换成字符串
            is.read(buffer);
            String json = new String(buffer, "utf8");

            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic element type, so Gson builds CountryInfo
            // objects and not plain maps.
            Type type = new TypeToken<List<CountryInfo>>(){}.getType();
            countryList = gson.fromJson(json, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return countryList;
    }

    public static String getJsStr() {
        String json = null;
        try {
            // Reads a bundled script asset the same way as getCountryList and returns its text, or
            // null when opening or reading fails.
            InputStream is = getContext().getAssets().open("XCHDWallet.js");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void copyClip(String str){
        // Uses the text-only android.text.ClipboardManager, so only plain text is placed on the
        // clipboard.
        ClipboardManager cm = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(str);
    }

    public static String addComma(String balance){
        return addComma2(balance);
    }

    /**
     * Normalises the text to exactly two decimals by cutting, not rounding: "12.345" gives
     * "12.34", "1234.5" gives "1234.50", and "12" gives "12.00". Null or empty input is returned
     * unchanged.
     */
    public static String addComma2(String balance){
        if (!TextUtils.isEmpty(balance)) {
            int index = balance.indexOf(".");
            if (balance.contains(".") && index != 0) {
                String leftStr = balance.substring(0, index);
                String rightStr = balance.substring(index + 1, balance.length());
                if (rightStr.length() >= 2) {
                    balance = leftStr + "." + balance.substring(index + 1, index + 3);
                } else if (rightStr.length() == 1) {
                    balance = leftStr + "." + balance.substring(index + 1, index + 2) + "0";
                }
            } else {
                balance = balance + ".00";
            }
        }
        return balance;
    }

    /**
     * 计时器
     */
    public static void countTime(final Button button, EditText verifyCode) {
        // Counts 60 seconds in one-second ticks. While it runs, each tick keeps the button
        // unclickable and shows the remaining whole seconds.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                LogUtil.d("AppUtil", "onTick  " + seconds);
                button.setText(ResUtil.getString(R.string.count_remain)+seconds+"s");
                button.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                button.setClickable(false);
            }

            @Override
            public void onFinish() {
                LogUtil.d("AppUtil", "onFinish -- 倒计时结束");
                button.setText(ResUtil.getString(R.string.repeat_get));
                // The button only becomes clickable again at the end when the code field holds
                // non-blank text. Otherwise it keeps the disabled look and state.
                String string = verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    button.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                    button.setClickable(false);
                } else {
                    button.setTextColor(ResUtil.getColor(R.color.white));
                    button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                    button.setClickable(true);
                }
            }
        };
        timer.start();

    }

    public static CountryInfo getCountryInfo(CountryInfo selectCountry) {
        // A null selection becomes a new default entry with locale, code and English name set. A
        // non-null selection is returned as passed.
        if (selectCountry == null) {
            selectCountry = new CountryInfo();
            selectCountry.locale = "cn";
            selectCountry.code = "0086";
            selectCountry.en = "china";
        }
        return selectCountry;
    }

    public static String getWelcomeStr(){
        String str = "";

        // TimeUtil.isAM is expected to return 0 to 3, each mapped to a greeting plus a comma. Any
        // other value leaves the empty string.
        int am = TimeUtil.isAM();
        switch (am) {
            case 0:
                str = ResUtil.getString(R.string.good_morning)+",";
                break;
            case 1:
                str = ResUtil.getString(R.string.good_am)+",";
                break;
            case 2:
                str = ResUtil.getString(R.string.good_pm)+",";
                break;
            case 3:
                str = ResUtil.getString(R.string.good_evening)+",";
                break;
        }
        return str;
    }

    /**
     * 裁剪文本长度
     */
    public static String getLimitText(String mString, int limitLength) {
        // Only text longer than the limit is cut, and then "..." is added after it: "abcdef" with
        // limit 3 gives "abc...". Text of exactly the limit length and null come back unchanged.
        if (mString != null) {
            if (mString.length() > limitLength) {
                mString = mString.substring(0, limitLength) + "...";
                return mString;
            } else {
                return mString;
            }
        } else {
            return mString;
        }
    }

    public static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Despite the method name, the string returned is the package's versionName. Any
            // exception from the package lookup makes the method return "0".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (TextUtils.isEmpty(versionCode)) {
                versionCode = String.valueOf(pi.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        return versionCode;
    }

    public static String getParam(String url,String key){
        String param = null;
        if (url != null) {
            Map<String, String> hashMap = new HashMap<>();
            // Example: "a?x=1&y=2" with key "y" gives "2", and "a?x=1" with key "x" gives "1". A
            // key that is absent yields null. Values are not URL-decoded, and "x=1=2" stores only
            // "1".
            int index = url.indexOf("?");
            // The query is taken from after the first "?". With no "?", the index is -1 and the
            // whole string is parsed. A pair without a value after "=" is skipped. A repeated
            // key keeps its last value.
            if (url.contains("&")) {
                String sub = url.substring(index + 1, url.length());
                String[] arr = sub.split("&");
                for (int i = 0; i < arr.length; i++) {
                    String[] arr2 = arr[i].split("=");
                    if (arr2.length > 1) {
                        hashMap.put(arr2[0], arr2[1]);
                    }
                }
            } else {
                String sub = url.substring(index + 1, url.length());
                String[] arr = sub.split("=");
                if (arr.length > 1) {
                    hashMap.put(arr[0], arr[1]);
                }
            }

            param = hashMap.get(key);
        }
        return param;
    }


    public static String getProducer(Context context) {
        // Reads the channel name from manifest meta-data, falling back to "CFun-Server" when the
        // lookup gives null.
        String producer = getMetaDataValue(context, "UMENG_CHANNEL",
                "CFun-Server");
        return producer;
    }

    private static String getMetaDataValue(Context context, String key,
                                           String defaultValue) {
        // Delegates to the two-argument lookup and swaps in the default only when that lookup
        // returns null.
        String str = getMetaDataValue(context, key);
        if (str == null) {
            str = defaultValue;
        }
        return str;
    }

    @SuppressLint("WrongConstant")
    private static String getMetaDataValue(Context context, String key) {
        Object localObject = null;
        PackageManager localPackageManager = context.getPackageManager();
        ApplicationInfo localApplicationInfo;
        try {
            // GET_META_DATA is required, because without it ApplicationInfo.metaData is not filled
            // in and every key would look missing.
            localApplicationInfo = localPackageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (localApplicationInfo != null) {
                if (localApplicationInfo.metaData != null) {
                    localObject = localApplicationInfo.metaData.get(key);
                }
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            throw new RuntimeException(
                    "Could not read the name in the manifest file.",
                    localNameNotFoundException);
        }
        // A missing key or an unknown package name is turned into a RuntimeException, not a null
        // result. A present value is returned through toString, so a numeric entry comes back as
        // its digits.
        if (localObject == null)
            throw new RuntimeException("The name '" + key
                    + "' is not defined in the manifest file's meta data.");
        return localObject.toString();
    }

    /*
     * 解决大数据失真问题，尤其是科学计数法 金额单位为 万
     *
     */
    public static String getFormatNum(String num) {
        // Empty input is treated as "0". A whole number above 10000 is shown in units of 10000,
        // rounded to two decimals with a "w" suffix: "123456" gives 12.3456, times 100 is 1234.56,
        // which rounds to 1235, so the result is "12.35w". "10000" itself is returned unchanged.
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }

        if (!num.contains(".")) {
            if (Integer.valueOf(num) > 10000) {// 5位数 除
                // 转换数据并四舍五入
                return ((double) Math.round((Float.valueOf(num) / 10000) * 100) / 100) + "w";
            }
            return num;
        } else {
            // With a fraction, only an integer part of five or more digits is converted, and "0w"
            // is appended: "12345.6" gives 1.23456, which rounds to 1.23, so the result is
            // "1.230w".
            int i = num.lastIndexOf(".");
            if (num.substring(0, i).length() > 4) {
                // 转换后字符串
                return ((double) Math.round((Float.valueOf(num) / 10000) * 100) / 100) + "0w";
            }
            return num;
        }
    }

    /**
     * 除10 所以此处按照 万 处理 CFUN 币种金额
     * 如果 超过万 需要按照实际 万位后实际 计算
     */
    public static String getFormatCFunNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }

        // Everything from the last dot onward is dropped before formatting, so "1234.9" is treated
        // as "1234" with no rounding up.
        if (num.contains(".")) {
            LogUtil.d("数据长度：" + num.length());
            int i = num.lastIndexOf(".");
            num = num.substring(0, i);
        }

        // Integer parts under five characters are grouped by thousands, so "1234" gives "1,234".
        // Longer ones are divided by 10000 and rounded to two decimals, so "12345" gives 1.23.
        if (num.length() < 5) {
            DecimalFormat df = new DecimalFormat("#,###");
            return df.format(Float.valueOf(num));
        } else {
            double number = ((double) Math.round((Float.valueOf(num) / 10000) * 100) / 100);
            // The Chinese locale shows the 10000-unit value with the 万 suffix. Other locales show
            // ten times that value with a "k" suffix, the same amount counted in thousands.
            if(LanguageUtil.isCN()){
                return number + "万";
            } else {
                return String.valueOf(number * 10) + "k";
            }
        }


    }


    /**
     * 保存到相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        //    保存图片
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cfun";
        // Files go into a "cfun" folder under the external storage root, named by the current time
        // in milliseconds, so two saves within the same millisecond would share a name.
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        boolean b = false;
        try {
            fos = new FileOutputStream(file);
            // For PNG the quality argument is ignored because the format is lossless. The result
            // of compress decides whether the method reports success.
            b = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The media-scanner broadcast is sent even when compress failed. The toast with the
            // file path and the true result happen only on success.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (b) {
                LogUtil.d("漫画", "图片保存：" + file.getAbsolutePath());
                ToastUtil.show(context, file.getAbsolutePath());
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据控件创建bitmap
     */
    public static Bitmap createViewBitmap(View view) {
        // The view must already be measured, because a zero measured width or height makes
        // createBitmap throw. The capture is then passed through JPEG re-encoding at sample size
        // 1, so the size stays the same and transparency is lost.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        bitmap = AppUtil.createSampleSizeBitmap(bitmap, 1);
        return bitmap;
    }

    /**
     * 对图片进行二次采样
     */
    public static Bitmap createSampleSizeBitmap(Bitmap inBitmap, int inSampleSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 100, and that byte array is decoded twice.
        inBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置为true,表示解析Bitmap对象，该对象不占内存
        opts.inJustDecodeBounds = true;
        // The first decode, with inJustDecodeBounds, only fills outWidth and outHeight for the log
        // line and allocates no pixels.
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);
        // 设置为false,解析 Bitmap 对象加入到内存中
        opts.inJustDecodeBounds = false;
        LogUtil.d("内容", "宽度2：" + opts.outWidth + "," + "高度2：" + opts.outHeight);

        // inSampleSize scales each dimension down by that factor, so 2 yields half the width and
        // half the height. 1 keeps the full size.
        opts.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);
    }

    public static Bitmap compressImage(Bitmap image, int quli_size) {
        if (image == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // quli_size is compared with the encoded byte count. When the quality-100 JPEG already
        // fits, the loop is skipped and that encoding is decoded as is.
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        LogUtil.d("图片大小1", "" + baos.toByteArray().length);

        // Quality steps down by 10 from 100, and the loop stops after the attempt at 0. The stream
        // is reset before each attempt, so only the last attempt is decoded.
        while (baos.toByteArray().length > quli_size && options >= 0) {
            baos.reset();
            if (options < 0) {
                options =  0;
            }
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        LogUtil.d("图片大小2", "" + baos.toByteArray().length);
        // The returned bitmap is a fresh decode of the last JPEG bytes, not the input bitmap, so
        // it carries the quality loss of that encoding.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }


    public static Bitmap createRatioBitmap(View view, Bitmap bitmap) {
        // 创建一个指定大小的新图片
        Bitmap newBitmap = Bitmap.createBitmap(view.getWidth() / 3,
                view.getHeight() / 3, Bitmap.Config.ARGB_8888);
        // 将上面创建的位图初始化到画布
        Canvas canvas = new Canvas(newBitmap);
        // 将原始图片按照画布的大小进行缩放并且绘制到画布
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, view.getWidth() / 3,
                view.getHeight() / 3), null);
        return newBitmap;
    }

    public static void setContentWrap(TextView product_infomation, int maxline) {
        // Below maxline lines, the height is pinned to line height times line count, so 3 lines of
        // 40px give 120px. Before layout the line count is 0, which would give a height of 0.
        if (product_infomation.getLineCount() < maxline) {
            product_infomation.setHeight(product_infomation.getLineHeight() * product_infomation.getLineCount());
            // LinearLayout params are set in both branches, so the TextView is expected to sit
            // directly in a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.height = product_infomation.getLineHeight() * product_infomation.getLineCount();
            product_infomation.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // At or above maxline lines, the fixed height is replaced by wrap_content with full
            // parent width.
            product_infomation.setLayoutParams(lp);
        }

    }

    public static boolean isWeixinble(Context context) {
        // Scans every installed package for one fixed package name and returns true on the first
        // match.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if(pinfo != null){
            for(int i=0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 商品类别
     * Hot(热门)或者New(最新) 等等 返回的顺序在Sort,要先根据Sort里的字段在获取对应的数据
     */
    public static List<HomeGoodsFormatInfo> parseComic(String res) throws Exception {
        List<HomeGoodsFormatInfo> goodsInfoList = new ArrayList<>();
        // Each name listed in the "sort" array is a key of the top-level object. The output keeps
        // that order, with one HomeGoodsFormatInfo per key.
        JSONObject jsonObject = new JSONObject(res);
        JSONArray sortJsonArray = jsonObject.getJSONArray("sort");
        String everySort;
        String everyTitle;
        String everySubTitle;
        for (int i = 0; i < sortJsonArray.length(); i++) {
            everySort = sortJsonArray.getString(i);
            LogUtil.d("HomeFragment", "res=类型==" + everySort);
            JSONObject everySortObject = jsonObject.getJSONObject(everySort);
            JSONArray jsonArray = everySortObject.getJSONArray("list");
            // getString and getJSONArray throw when a field is missing, and the method rethrows.
            // So one section or item without title, sub_title, list, id, author or cover aborts
            // the whole parse.
            everyTitle = everySortObject.getString("title");
            everySubTitle = everySortObject.getString("sub_title");
            LogUtil.d("HomeFragment", "res=everyTitle==" + everyTitle);

            HomeGoodsFormatInfo goodsInfo = new HomeGoodsFormatInfo();
            goodsInfo.title = everyTitle;
            goodsInfo.subTitle = everySubTitle;
            goodsInfo.goodsList = new ArrayList<>();
            // Only the "hot" section gets the hot icon. "new" and any other section name share the
            // new icon.
            if ("hot".equals(everySort)) {
                goodsInfo.icon = ResUtil.getDrawable(R.mipmap.ic_home_hot);
            } else if ("new".equals(everySort)) {
                goodsInfo.icon = ResUtil.getDrawable(R.mipmap.ic_home_new);
            } else {
                goodsInfo.icon = ResUtil.getDrawable(R.mipmap.ic_home_new);
            }
            goodsInfo.comicType = everySort;

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject list = jsonArray.getJSONObject(j);
                String list_title = list.getString("title");
                String id = list.getString("id");
                // fond_num is read only for items in the "hot" section. Items elsewhere keep "-1",
                // so a missing fond_num fails the parse only in "hot".
                String fond_num = "-1";
                if ("hot".equals(everySort)) {
                    fond_num = list.getString("fond_num");
                }
                JSONArray label = null;
                // Each item is checked for its own "label" and "is_fond" fields. An item without
                // one keeps the default value.
                if (list.has("label")) {
                    label = list.getJSONArray("label");
                }
                String is_fond = "";
                if (list.has("is_fond")) {
                     is_fond = list.getString("is_fond");
                }
                String author = list.getString("author");
                String cover = list.getString("cover");

                HomeGoodsFormatInfo.Goods c = new HomeGoodsFormatInfo.Goods();
                c.title = list_title;
                c.id = id;
                c.fond_num = fond_num;
                c.author = author;
                c.cover = cover;
                c.is_fond = is_fond;
                // The first label of the array read above is copied; without one the Label is empty.
                c.label = new HomeGoodsFormatInfo.Label();
                if (label != null && label.length() > 0) {
                    JSONObject l = label.getJSONObject(0);
                    // optString gives an empty string for a missing name, so a label with only
                    // some languages still parses.
                    c.label.cn_name = l.optString("cn_name");
                    c.label.en_name = l.optString("en_name");
                    c.label.jp_name = l.optString("jp_name");
                    c.label.kr_name = l.optString("kr_name");
                }
                goodsInfo.goodsList.add(c);
            }
            goodsInfoList.add(goodsInfo);
        }
        return goodsInfoList;
    }

    public static boolean isMnem(String text) {
        // Accepts only ASCII lowercase letters (codes 97 to 122), so spaces or capitals make it
        // false. An empty string returns true because the loop never runs.
        char[] chars = text.toCharArray();
        boolean flag = true;
        for (int i = 0; i < chars.length; i++) {
            boolean isLower = chars[i] >= 97 && chars[i] <= 122;
            if (!isLower) {
                return false;
            }
        }
        return flag;
    }

    public static boolean isPrikey(String text) {
        char[] chars = text.toCharArray();
        boolean flag = true;
        for (int i = 0; i < chars.length; i++) {
            // Accepts ASCII lowercase letters and anything Character.isDigit accepts, which also
            // includes digits from other scripts. Uppercase hex letters fail. Empty text returns
            // true.
            boolean isLower = chars[i] >= 97 && chars[i] <= 122;
            boolean isDigit = Character.isDigit(text.charAt(i));
            if (!isLower && !isDigit) {
                return false;
            }
        }
        return flag;
    }

    public static void showVerifyDialog(Activity activity, final String code) {
        // Defaults to finishing the activity once the dialog is resolved.
        showVerifyDialog(activity, code, true);
    }

    public static void showVerifyDialog(final Activity activity, final String code, final boolean finished) {
        boolean show = false;
        String content = null;
        // Only codes "0", "1", "3", "4" and "5" pick a message and show the dialog. Any other
        // code, including null, shows nothing.
        if ("0".equals(code)) {
            content = ResUtil.getString(R.string.user_valide_no);
            show = true;
        } else if ("1".equals(code)) {
            content = ResUtil.getString(R.string.process_validate);
            show = true;
        } else if ("3".equals(code)) {
            content = ResUtil.getString(R.string.user_valide_man);
            show = true;
        } else if ("4".equals(code)) {
            content = ResUtil.getString(R.string.user_valide_fail);
            show = true;
        } else if ("5".equals(code)) {
            content = ResUtil.getString(R.string.scan_not_support);
            show = true;
        }
        boolean cancelAble = false;
        // Only code "0" makes the dialog non-cancelable. Every other shown code can be dismissed.
        if ("0".equals(code)) {
            cancelAble = false;
            show = true;
        } else {
            cancelAble = true;
        }

        if (show) {
            DialogUtil.showDialogValidateMan(activity, content, cancelAble, false, new CustomTipDialog.OnClickListener() {
                @Override
                public void onConfirmClick() {
                    // For code "0", confirming opens the web page at the URL from
                    // APIConstants.getKYCUrl with a title extra. For other codes, confirming only
                    // closes the activity, and only when finished is true.
                    if ("0".equals(code)) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", APIConstants.getKYCUrl());
                        intent.putExtra("title", ResUtil.getString(R.string.user_validate));
                        activity.startActivity(intent);
                        if (finished) {
                            activity.finish();
                        }
                    } else if (finished) {
                        activity.finish();
                    }
                }

                @Override
                public void onCancleClick() {
                    // When finished is false, cancelling does nothing beyond closing the dialog.
                    // For code "0", cancelling shows the shade instead of leaving.
                    if (finished) {
                        if ("0".equals(code)) {
                            showShade(activity, code, finished);
                        } else if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    private static void showShade(Activity activity, final String code, final boolean finished) {
        // Confirming the shade reopens the verification dialog with the same arguments. Cancelling
        // it finishes the activity, which is the only way out of the code-"0" loop apart from
        // confirming.
        DialogUtil.showShade(activity, true, new CustomTipDialog.OnClickListener() {
            @Override
            public void onConfirmClick() {
                showVerifyDialog(activity, code, finished);
            }

            @Override
            public void onCancleClick() {
                activity.finish();
            }
        });
    }


    /**
     * @param fillColor   填充的颜色值
     * @param strokeColor 边框的颜色值
     * @param strokeWidth 边框的宽
     * @param roundRadius 圆角半径
     */
    public static GradientDrawable getDrawable(int fillColor, int strokeColor, int strokeWidth, float roundRadius) {
        // Builds a rounded rectangle: strokeWidth is in pixels, and the radius applies to all four
        // corners.
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(roundRadius);
        return gradientDrawable;
    }

    /**
     * 检测Activity
     *
     * @param context Activity
     * @return context是否未被销毁，true：没有被销毁；false：被销毁
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        // Non-Activity contexts, such as the application context, always count as valid. Only an
        // Activity can be judged finishing or destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取一个 View 的缓存视图
     */
    public static Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED specs lets the view take its own wanted size. Laying it out
        // at the origin gives the drawing cache those bounds, so this works for a view that is not
        // attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // Builds a separate Bitmap from the drawing cache just produced, so the caller works on
        // its own bitmap and not on the cache object the view holds.
        return Bitmap.createBitmap(bitmap);
    }


    /**
     * 华为部分机型底部导航栏适配
     */
    public static boolean isBottomNavi() {
        // True only when Build.MODEL contains either of two fixed model strings.
        return Build.MODEL.contains("HUAWEI TAG-TL00") ||
                Build.MODEL.contains("HUAWEI TRT-AL00");
    }

    public static String getMac() {
        return getMac(CfunApplication.getContext());
    }

    public static String getMac(Context mContext) {
        // Picks a MAC lookup by SDK level: one helper below 23, another at 23, and from 24 on a
        // chain of sources.
        if (Build.VERSION.SDK_INT < 23) {
            Log.e("=====", "6.0以下");
            return MacUtil.getLocalMacAddressFromWifiInfo(mContext);
        } else if (Build.VERSION.SDK_INT < 24 && Build.VERSION.SDK_INT >= 23) {
            //6.0以上7.0以下
            Log.e("=====", "6.0以上7.0以下");
            return MacUtil.getMacAddress(mContext);
        } else if (Build.VERSION.SDK_INT >= 24) {
            //7.0以上的方式
            Log.e("=====", "7.0以上");
            // From API 24, the first non-empty result among the two MacUtil lookups wins.
            // Otherwise the busybox-based result is returned, empty or not.
            if (!TextUtils.isEmpty(MacUtil.getMacAddress())) {
                Log.e("=====", "7.0以上1");
                return MacUtil.getMacAddress();
            } else if (!TextUtils.isEmpty(MacUtil.getMachineHardwareAddress())) {
                Log.e("=====", "7.0以上2");
                return MacUtil.getMachineHardwareAddress();
            }
            Log.e("=====", "7.0以上3");
            return MacUtil.getLocalMacAddressFromBusybox();
        } else {
            return "02:00:00:00:00:00";
        }
    }

    /**
     * 获取唯一的设备号
     */
    public static String getUniquePsuedoID() {
        // Builds "35" followed by seven digits, each a build field's length mod 10. A BRAND of
        // length 6 gives the digit 6, and a length of 12 gives 2.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        String serial = "serial"; // 随便一个初始化
        try {
            // Reads Build.SERIAL by reflection. If the read throws, the literal "serial" is hashed
            // instead, so the ID is still produced.
            serial = Build.class.getField("SERIAL").get(null).toString();
            // The high 64 bits come from the sign-extended hash of the build-digit string and the
            // low 64 from the serial's hash. The same build fields and serial always give the same
            // UUID text.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial"; // 随便一个初始化
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Ordinary text gives false: 'a' (0x61) is neither below 0x20 nor above 0xD7FF.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // A char counts as emoji-like when it is a control character other than NUL, tab, LF or
        // CR, a surrogate (0xD800 to 0xDFFF, half of an emoji's pair), 0xFFFE or 0xFFFF. Full-width
        // punctuation (0xFF01 to 0xFF5E) is not.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD));
    }
}
