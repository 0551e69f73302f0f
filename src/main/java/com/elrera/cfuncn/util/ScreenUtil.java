/*
 * Lets activity layouts extend under the status bar, tints or clears that bar, and switches its
 * icon colour, with branches for API 19–20, 21+ and 23+. setImmersive chains keyboard assistance
 * from SoftHideKeyBoardUtil, setFullScreen and a toolbar shift of getStatusBarHeight.
 * setStatusBarColor hides, clears and then reuses or adds a view tagged "TAG_COLOR" painted with
 * the requested colour. Several writes replace the whole system UI visibility value, so the order
 * in which these helpers run decides which flags survive. Vendor-specific icon handling goes
 * through reflection and catches failures.
 */
package com.elrera.cfuncn.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elrera.cfuncn.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtil {

    /**
     * 设置全面屏
     *
     * @param activity
     */
    public static void setImmersive(Activity activity,View toolbar) {
        SoftHideKeyBoardUtil.assistActivity(activity);
        // Passes colour 0, which as an ARGB int is fully transparent, so on API 21+ content shows
        // through the status bar.
        setFullScreen(activity);
        if (toolbar != null) {
            setBar(activity,toolbar);
        }
    }

    /**
     * 设置全面屏
     *
     * @param activity
     */
    public static void setImmersive(FragmentActivity activity, View toolbar, @ColorInt int color) {
        SoftHideKeyBoardUtil.assistActivity(activity);
        // Same chain as above, but on API 21+ the status bar takes the given colour.
        setFullScreen(activity, color);
        if (toolbar != null) {
            setBar(activity, toolbar);
        }
    }

    /**
     * 设置全屏
     *
     * @param activity activity
     */
    private static void setFullScreen(Activity activity) {
        setFullScreen(activity, 0);
    }

    /**
     * 设置全屏，确定状态栏和ToolBar
     *
     * @param activity activity
     * @param color    status bar color
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setFullScreen(Activity activity, @ColorInt int color) {
        // Below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0 以上
                if (color == 0) {
                    LogUtil.d("....颜色....");
                    color = 0;
                }
                Window window = activity.getWindow();
                //布局延伸到状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // The translucent flag is cleared unless getEmuiVersion reports exactly the 3.1
                // string. While FLAG_TRANSLUCENT_STATUS is set, setStatusBarColor has no visible
                // effect.
                if (!isEMUI3_1()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint the colour
                // passed to setStatusBarColor.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else {
                //4.4
                Window window = activity.getWindow();
                // On API 19 and 20 only a translucent bar is possible, so the colour argument is
                // ignored here.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * 是否EMUI3.1
     */
    public static boolean isEMUI3_1() {
        // Exact string comparison; an empty result from getEmuiVersion gives false.
        if ("EmotionUI_3.1".equals(getEmuiVersion())) {
            return true;
        }
        return false;
    }

    /**
     * 获取emui版本号
     */
    private static String getEmuiVersion() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. For a static
            // method, the receiver passed to invoke is ignored.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            String ret = (String) method.invoke(cls, "ro.build.version.emui");
            return ret;
        } catch (Exception e) {
        }
        // Any reflection failure ends up here and yields "".
        return "";
    }

    /**
     * 设置toolbar
     *
     * @param activity activity
     * @param mToolbar toolbar
     */
    private static void setBar(Activity activity, View mToolbar) {
        // The bar shows through the transparent toolbar background, while the added top padding
        // keeps toolbar content below the bar. Each call adds another status-bar height, so call
        // it once per toolbar.
        mToolbar.setBackgroundColor(ResUtil.getColor(R.color.transparent));
        mToolbar.setPadding(mToolbar.getPaddingLeft(), mToolbar.getPaddingTop() + getStatusBarHeight(), mToolbar.getPaddingRight(),
                mToolbar.getPaddingBottom());
    }


    /**
     * 获取状态栏高度
     *
     * @return status bar height
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the framework dimension is absent, which leaves the height
        // at 0. Otherwise the value is converted to whole pixels; 24dp at density 3 gives 72.
        int resourceId = AppUtil.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppUtil.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 设置颜色 alpha=0
     *
     * @param color
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // The colour view goes inside the content frame rather than the decor.
        setStatusBarColor(activity, color, alpha, false);
    }


    /**
     * @param activity  activity
     * @param color     color
     * @param alpha     alpha
     * @param isDecor   true的时候直接添加到根布局(图片延申)
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int alpha, final boolean
            isDecor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // hideColorView searches the whole decor, so it hides a tagged view in either parent.
        // addStatusBarColor then shows it again only if it is found under the chosen parent;
        // otherwise it adds a new one.
        hideColorView(activity);
        transparentStatusBar(activity);

        //Add color
        addStatusBarColor(activity, color, alpha, isDecor);
    }


    /**
     * Hide color view
     *
     * @param activity activity
     */
    private static void hideColorView(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        // The tag "TAG_COLOR" identifies the colour view this class adds; findViewWithTag returns
        // the first match in the subtree.
        View colorView = contentView.findViewWithTag("TAG_COLOR");
        if (colorView == null) {
            return;
        }
        colorView.setVisibility(View.GONE);
    }


    /**
     * 透明状态栏
     *
     * @param activity activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void transparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        // On API 21+ the layout extends under a transparent bar, so the added view supplies the
        // visible colour. On API 19 and 20 the translucent flag lets content draw under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 添加颜色view
     *
     * @param activity activity
     * @param color    color
     * @param alpha    alpha
     * @param isDecor  isDecor
     */
    @SuppressWarnings("all")
    private static void addStatusBarColor(Activity activity, int color, int alpha, boolean isDecor) {
        ViewGroup parent;
        if (isDecor) {
            // With isDecor the view is added to the decor itself; otherwise it goes into the
            // android.R.id.content frame.
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = activity.findViewById(Window.ID_ANDROID_CONTENT);
        }

        View colorView = parent.findViewWithTag("TAG_COLOR");
        // An existing view is reused and recoloured, so repeated calls with the same parent don't
        // stack colour views.
        if (colorView != null) {
            if (colorView.getVisibility() == View.GONE) {
                colorView.setVisibility(View.VISIBLE);
            }
            colorView.setBackgroundColor(getStatusBarColor(color, alpha));
        } else {
            // The new view is appended as the last child, so it draws after its siblings.
            parent.addView(createColorStatusBarView(parent.getContext(), color, alpha));
        }
    }

    /**
     * 创建颜色view
     *
     * @param context 上下文
     * @param color   颜色
     * @param alpha   透明度
     * @return view
     */
    private static View createColorStatusBarView(Context context, int color, int alpha) {
        View mStatusBarView = new View(context);

        // Full width and exactly the status-bar height; the tag set below lets later calls find
        // the view again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        mStatusBarView.setLayoutParams(params);

        mStatusBarView.setBackgroundColor(getStatusBarColor(color, alpha));
        mStatusBarView.setTag("TAG_COLOR");
        return mStatusBarView;
    }


    /**
     * 设置颜色
     *
     * @param color 颜色
     * @param alpha 透明度
     * @return 颜色
     */
    private static int getStatusBarColor(int color, int alpha) {
        // Alpha 0 returns the colour untouched, including its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // Alpha darkens toward black: channels 200, 100, 50 with alpha 51 give factor 0.8 and an
        // opaque 160, 80, 40. Alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;

        // Adding 0.5 before the int cast rounds to the nearest value instead of truncating.
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);

        return Color.argb(255, red, green, blue);
    }

    /**
     * 更改状态栏图标颜色
     *
     * @param activity activity
     * @param isDarkText  isDarkText
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void changeTextColor(FragmentActivity activity, boolean isDarkText) {
        int sysState = 0x2000;
        // Below API 23 nothing changes. From API 23 only the sysState bit is set or cleared, and
        // all other visibility bits are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (isDarkText) {
                    vis |= sysState;
                } else {
                    vis &= ~sysState;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 魅族状态栏图标修改
     */
    private static void processFlyme(Activity activity, boolean isDarkText) {
        Window window = activity.getWindow();
        if(window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                // If either field is missing, getDeclaredField throws, and the catch only logs a
                // warning and leaves the window unchanged.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static field gives the bit to toggle, and the instance field holds the flag
                // word of these params. The word is written back and applied through
                // setAttributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                if(isDarkText) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(params, value);
                window.setAttributes(params);
            } catch (Exception ex) {
                Log.w("StatusBarUtils", "setStatusBarDarkIcon: failed");
            }
        }
    }

    /**
     * MIUI状态栏图标更改实现
     */
    private static void processMIUI(Activity activity, boolean isDarkText) {
        // API 23+ uses the platform visibility flags; older versions use the reflective
        // extra-flags call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            compatHighMIUI(activity, isDarkText);
        } else {
            compatLowMIUI(activity, isDarkText);
        }
    }

    /**
     * 高版本miui适配
     *
     * @param activity activity
     * @param isDarkText  isDarkText
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void compatHighMIUI(Activity activity, boolean isDarkText) {
        int sysState = 0x2000;
        View decorView = activity.getWindow().getDecorView();
        // The dark branch replaces the visibility value with exactly these two flags, dropping
        // others such as LAYOUT_STABLE. The light branch clears only the sysState bit.
        if (isDarkText) {
            // 状态栏黑色字体
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 清除黑色字体
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~sysState);
        }
    }


    private static void compatLowMIUI(Activity activity, boolean isDarkText) {
        // setExtraFlags is looked up on the runtime Window class, and the flag on a vendor
        // LayoutParams class. If either is missing, the exception is printed and nothing changes.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //只需要将第一个参数设置为0即为清除黑色字体
            if (isDarkText) {
                // setExtraFlags takes a value and a mask, so passing the flag as both sets it.
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fitHuaWei(Activity activity){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // On API 21+ the translucent flag is cleared and bar backgrounds are enabled, so a later
        // setStatusBarColor call shows. On API 19 and 20 the bar is made translucent. Below API 19
        // nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
