/*
 * Drives the "my" tab of the home screen. It shows a LRecyclerView whose rows come from MyAdapter
 * and reloads them from the cached and then the fetched user info. A row click hands its view type
 * to goNext, which checks login and opens the matching screen. On return, onActivityResult reuses
 * the same request codes to decide what to reload. Picking an avatar runs a fixed chain:
 * takeSuccess stores mFilePath, getUpLoadFileToken stores mUpLoadQiNiu, upLoadFile sends the file
 * to Qiniu, and notifyServer reports the key and re-caches user info.
 */
package com.elrera.cfuncn.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.AboutActivity;
import com.elrera.cfuncn.FeedbackActivity;
import com.elrera.cfuncn.HomeActivity;
import com.elrera.cfuncn.LanguageActivity;
import com.elrera.cfuncn.LoginActivity;
import com.elrera.cfuncn.ModifyUserInfoActivity;
import com.elrera.cfuncn.MyBuyActivity;
import com.elrera.cfuncn.MyCastleActivity;
import com.elrera.cfuncn.MyCfunWalletActivity;
import com.elrera.cfuncn.MyCfunWalletRechargeActivity;
import com.elrera.cfuncn.MyFavActivity;
import com.elrera.cfuncn.MyFollowActivity;
import com.elrera.cfuncn.MyKlActivity;
import com.elrera.cfuncn.MyWorksActivity;
import com.elrera.cfuncn.OutputKeyActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.SmartContractActivity;
import com.elrera.cfuncn.WebViewActivity;
import com.elrera.cfuncn.adapter.MyAdapter;
import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.FileUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.Md5Util;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ScreenUtil;
import com.elrera.cfuncn.view.CustomLoginDialog;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.model.TResult;
import org.json.JSONObject;

/**
 * Extends TakePhotoFragment so that the image picker started by showChooseAvatar reports back
 * through takeSuccess, takeFail and takeCancel on this fragment.
 */
public class MineFragmentNew extends TakePhotoFragment {
    /**
     * Shared by the avatar chain: mFilePath is set in takeSuccess and mUpLoadQiNiu in
     * getUpLoadFileToken, and upLoadFile reads both, so they must be set in that order first.
     */
    private String mUpLoadQiNiu, mFilePath;

    /**
     * These values serve twice: MyAdapter reports them as row view types to goNext, and some
     * return as request codes to onActivityResult.
     */
    public static final int REQUEST_CODE_EDIT_INFO = 1;
    public static final int REQUEST_CODE_BUY = 2;
    public static final int REQUEST_CODE_FOND = 3;

    public static final int REQUEST_CODE_LANGUAGE = 4;
    public static final int REQUEST_CODE_SMART_CONT = 5;
    public static final int REQUEST_CODE_FEED_BACK = 6;
    public static final int REQUEST_CODE_ABOUT = 7;
    public static final int REQUEST_CODE_EXIT = 8;

    public static final int REQUEST_CODE_MY_KL = 10;
    public static final int REQUEST_CODE_MY_CFUN = 11;

    public static final int REQUEST_CODE_MY_WORKS = 12;
    public static final int REQUEST_CODE_MY_FOLLOW = 13;
    public static final int REQUEST_CODE_FOLLOW_ME = 14;
    public static final int REQUEST_CODE_USER_AVATAR = 15;

    public static final int REQUEST_CODE_USER_VALIDATE = 16;
    public static final int REQUEST_CODE_OUT_KEY = 17;
    public static final int REQUEST_CODE_CASTLE = 18;

    /**
     * Codes 90 to 92 are handled in goNext like the others.
     */
    public static final int REQUEST_CODE_USER_LOGIN = 91;
    public static final int REQUEST_CODE_CHARGE_NOW = 92;
    public static final int REQUEST_CODE_LOGIN = 90;

    /**
     * Wraps mAdapter so LRecyclerView can add its refresh header and footer around the real rows.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<String> mListData;

    private LRecyclerView mRecyclerView;
    private TextView mTvTitle;
    private MyAdapter mAdapter;
    private TitleBarView mTitleBar;

    /**
     * Always 1 in this class; it is reset on refresh and passed to refreshComplete.
     */
    private int curPage = 1;
    private LoginHelper mLoginHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_new, null);
        // initView must run before initData, because initData calls setData and its callbacks call
        // mRecyclerView.refreshComplete, and both need the views built here.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        View titlebar = rootView.findViewById(R.id.titlebar);
        // Two layouts of the title bar: a fixed 45dp bar on devices with bottom navigation,
        // otherwise an immersive bar coloured through HomeActivity.
        if (AppUtil.isBottomNavi()) {
            // 设置titlebar高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titlebar.getLayoutParams();
            layoutParams.height = AppUtil.dip2px(getActivity(), 45);
            titlebar.setPadding(titlebar.getPaddingLeft(), AppUtil.px2dip(getActivity(), 5), titlebar.getPaddingRight(), titlebar.getPaddingBottom());
            titlebar.setLayoutParams(layoutParams);
        } else {
            // The cast assumes the host activity is HomeActivity; in any other host this throws
            // ClassCastException.
            ScreenUtil.setImmersive(getActivity(), ((HomeActivity) getActivity()).getTitleBar(), ResUtil.getColor(R.color.blue_light));
            // For devices whose model name contains this string, the bar grows to 80dp with 45dp
            // top padding, so its content sits lower.
            if (Build.MODEL.contains("FS8010")) {
                // 设置titlebar高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titlebar.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(getActivity(), 80);
                titlebar.setPadding(titlebar.getPaddingLeft(), AppUtil.dip2px(getActivity(), 45), titlebar.getPaddingRight(), titlebar.getPaddingBottom());
                titlebar.setLayoutParams(layoutParams);
            }
        }
        mTvTitle = rootView.findViewById(R.id.tvTitle);

        // 初始化列表
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // New row layout params are made match-parent wide and wrap-content tall, so default-sized
        // rows fill the list's width.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mListData = new ArrayList<>();
        // The adapter gets mListData itself, so later changes to that list are what the adapter
        // sees.
        mAdapter = new MyAdapter(getActivity(), mListData);
        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, int viewType) {
                // Only the view type matters here; the position is ignored, so two rows of the
                // same type act the same.
                goNext(viewType);
            }
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), "", "no network");
        // A pull-to-refresh resets curPage and runs the full initData again, which redraws from
        // cache and then fetches from the network.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                initData();
            }
        });

        // Pull refresh is on only for a logged-in user, and load-more is off in both cases, since
        // the list has a single page.
        if (LoginHelper.getInstance().isLogin()) {
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(false);
        } else {
            mRecyclerView.setPullRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
        }
    }

    /**
     * getUserInfo
     */
    private void initData() {
        // mLoginHelper is first set here, and goNext reads it, so initData has to run before any
        // row is clicked.
        mLoginHelper = LoginHelper.getInstance();

        // Draws at once from whatever is already cached, then again in the callback once fresh
        // user info arrives.
        setData();

        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo userInfo, int id) {
                // Caches the result first, so the setData below and later readers such as goNext's
                // UserCache.getUserInfo() see the new data.
                UserCache.saveUserInfo(userInfo, UserCache.USER_INFO);
                LogUtil.d(MineFragmentNew.class.getSimpleName(), "======" + userInfo.info.buy_num + "===身份===" + userInfo.info.kyc);

                // Called on both success and error; otherwise the pull-to-refresh header would
                // stay in its loading state.
                mRecyclerView.refreshComplete(curPage);

                setData();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("userInfo error=" + e);
                mRecyclerView.refreshComplete(curPage);
            }
        });
    }

    /**
     * Public entry used by onResume; it only logs and delegates to initData.
     */
    public void refreshData() {
        LogUtil.d("刷新我的信息");
        initData();
    }

    /**
     * Maps a row view type to an action. Most cases check login and, if not logged in, start login
     * and return, so the target screen never opens. Language, contract, feedback, about, exit,
     * output key and charge skip that check. Example: type 2 while logged in opens MyBuyActivity
     * with request code 2, and onActivityResult then maps 2 back to initData.
     */
    private void goNext(int viewType) {
        switch (viewType) {
            case REQUEST_CODE_EDIT_INFO:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent editInfoIntent = new Intent(getActivity(), ModifyUserInfoActivity.class);
                startActivityForResult(editInfoIntent, REQUEST_CODE_EDIT_INFO);
                break;
            case REQUEST_CODE_BUY: // 购买记录
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent buyIntent = new Intent(getActivity(), MyBuyActivity.class);
                startActivityForResult(buyIntent, REQUEST_CODE_BUY);
                break;
            case REQUEST_CODE_FOND:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent fondIntent = new Intent(getActivity(), MyFavActivity.class);
                startActivityForResult(fondIntent, REQUEST_CODE_FOND);
                break;
            case REQUEST_CODE_LANGUAGE:
                Intent langIntent = new Intent(getActivity(), LanguageActivity.class);
                startActivityForResult(langIntent, REQUEST_CODE_LANGUAGE);
                break;
            case REQUEST_CODE_SMART_CONT:

                Intent contIntent = new Intent(getActivity(), SmartContractActivity.class);
                startActivity(contIntent);
                break;
            case REQUEST_CODE_FEED_BACK:
                Intent fbIntent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(fbIntent);
                break;
            case REQUEST_CODE_ABOUT:
                Intent abtIntent = new Intent(getActivity(), AboutActivity.class);
                startActivity(abtIntent);
                break;
            case REQUEST_CODE_EXIT:
                exitApp();
                break;
            case REQUEST_CODE_MY_KL:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent klIntent = new Intent(getActivity(), MyKlActivity.class);
                startActivity(klIntent);
                break;
            case REQUEST_CODE_MY_CFUN:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent cfunIntent = new Intent(getActivity(), MyCfunWalletActivity.class);
                startActivity(cfunIntent);
                break;
            case REQUEST_CODE_MY_WORKS:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent worksIntent = new Intent(getActivity(), MyWorksActivity.class);
                startActivityForResult(worksIntent, REQUEST_CODE_MY_WORKS);
                break;
            case REQUEST_CODE_MY_FOLLOW:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent followIntent = new Intent(getActivity(), MyFollowActivity.class);
                startActivityForResult(followIntent, REQUEST_CODE_MY_FOLLOW);
                break;
            case REQUEST_CODE_FOLLOW_ME:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                // Reuses the follow list screen and passes the cached user's own id as authorId.
                // Request code 0 matches no case in onActivityResult, so nothing reloads on
                // return.
                Intent followMeIntent = new Intent(getActivity(), MyFollowActivity.class);
                followMeIntent.putExtra("authorId", UserCache.getUserInfo().info.id);
                startActivityForResult(followMeIntent, 0);
                break;
            case REQUEST_CODE_USER_AVATAR:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                showChooseAvatar();
                break;
            // Only logs in; if the user is already logged in, tapping this row does nothing.
            case REQUEST_CODE_USER_LOGIN: // 未登录
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                }
                break;
            case REQUEST_CODE_USER_VALIDATE:
                LogUtil.d("赶紧去验证");

                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent validateIntent = new Intent(getActivity(), WebViewActivity.class);
                validateIntent.putExtra("url", APIConstants.getKYCUrl());
                validateIntent.putExtra("title", ResUtil.getString(R.string.user_validate));
                startActivity(validateIntent);
                break;
            case REQUEST_CODE_OUT_KEY:
                // The listener fires with the dialog's EditText. An empty cached pass, or one that
                // differs from the typed text, shows the error tip. Only an exact match opens
                // OutputKeyActivity.
                DialogUtil.showDialogOutKey(getActivity(), new CustomLoginDialog.AddEditTextListener() {
                    @Override
                    public void onEditTextChange(EditText editText) {
                        LogUtil.d("用户输入密码");
                        if (TextUtils.isEmpty(UserCache.getUserInfo().info.pass) || !UserCache.getUserInfo().info.pass.equals(editText.getText().toString())) {
                            DialogUtil.showDialogTip(getActivity(), ResUtil.getString(R.string.output_key_pwd_err));
                            return;
                        }
                        Intent intent = new Intent(getActivity(), OutputKeyActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case REQUEST_CODE_CASTLE:
                if (!mLoginHelper.isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }
                Intent castleIntent = new Intent(getActivity(), MyCastleActivity.class);
                // Opens the castle screen with action 1, for a result under REQUEST_CODE_CASTLE.
                castleIntent.putExtra("action", 1);
                startActivityForResult(castleIntent, REQUEST_CODE_CASTLE);
                break;
            case REQUEST_CODE_CHARGE_NOW:
                // The China build goes straight to recharge, while other builds open the wallet
                // screen.
                if (LocalUtil.isChinaVer()) {
                    Intent rechargeIntent = new Intent(getActivity(), MyCfunWalletRechargeActivity.class);
                    startActivity(rechargeIntent);
                } else {
                    Intent walletIntenty = new Intent(getActivity(), MyCfunWalletActivity.class);
                    startActivity(walletIntenty);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read: any return from edit info, buy or favourites reloads
        // user info, and a return from the language screen redraws the rows with the new language.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_INFO:
            case REQUEST_CODE_BUY:
            case REQUEST_CODE_FOND:
                initData();
                break;
            case REQUEST_CODE_LANGUAGE:
                mAdapter.refreshLang(true);
                break;
            case REQUEST_CODE_USER_VALIDATE:
                initData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page index 3 of HomeActivity's pager is taken as this tab. Only while that page is
        // showing does the shared title bar and bottom bar get updated.
        if (((HomeActivity) getActivity()).mViewPager.getCurrentItem() == 3) {
            mTitleBar = ((HomeActivity) getActivity()).getTitleBar();
            mTitleBar.setTitle(ResUtil.getString(R.string.my));
            ((HomeActivity) getActivity()).resetBottomBar();
        }
        // Set on every resume, so the title follows a language change made on another screen.
        mTvTitle.setText(ResUtil.getString(R.string.my));
        mAdapter.refreshLang(true);
        // Every resume triggers a network fetch of user info, including returns from screens
        // started with plain startActivity.
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setData() {
        // The rows come from the adapter's own setData; this method does not fill mListData.
        mAdapter.setData();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * 图片选择完成回调
     *
     * @param result
     */
    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // The work is posted to the UI thread because it updates adapter rows.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("=====选择图片======" + result.getImages());
                LogUtil.d("=====选择图片===1===" + result.getImages().get(0).getOriginalPath() + "，"
                        + result.getImages().get(0).getOriginalPath());
                // Only the first picked image is used, and its compressed path becomes mFilePath,
                // not the original path.
                if (result != null && result.getImages() != null && result.getImages().size() > 0) {
                    mFilePath = result.getImages().get(0).getCompressPath();
                    // Shows the local file as the avatar at once, before the upload finishes.
                    mAdapter.refreshAvatar(mFilePath);
                }

                // Starts the token request that leads on to upLoadFile and notifyServer.
                getUpLoadFileToken();
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        LogUtil.d("=====选择图片失败======" + msg);
    }

    private void showChooseAvatar() {
        FileUtil.upImage(this);
    }

    private void exitApp() {
        // The chat logout takes true as its first argument. Only on success does the app move to
        // LoginActivity; on error or progress it does nothing, so the user stays on this screen.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginIntent);
                // The cache is cleared after LoginActivity starts and before the host finishes, so
                // the login screen does not depend on it.
                UserCache.clear();
                getActivity().finish();
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void getUpLoadFileToken() {
        // A network error is ignored, so no upload starts and the avatar shows only locally.
        NetExecutor.upLoadFileTokenInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Reads "code" as a string; only "200" stores the token and goes on, and a
                    // JSON error is caught and printed.
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        mUpLoadQiNiu = obj.getString("token");
                        LogUtil.d("上传本地，七牛");
                        LogUtil.d("上传本地，七牛token");


                        // Called only after mUpLoadQiNiu is stored, since upLoadFile passes it as
                        // the upload token.
                        upLoadFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void upLoadFile() {
        // 扩展名
        String ext = mFilePath.substring(mFilePath.lastIndexOf("."), mFilePath.length());
        // The stem before the extension is hashed together with the current millisecond time, e.g.
        // "avatar/" + md5("/sdcard/p/a" + time) + ".jpg", so each upload of the same file gets a
        // new key.
        String key = "avatar" + "/" + Md5Util.md5(mFilePath.substring(0, mFilePath.lastIndexOf(".")) + System.currentTimeMillis()) + ext;
        // Uploads the local file under the built key with the stored token. The last argument is
        // null, so no extra upload options are given.
        CfunApplication.getUpLoadManager().put(mFilePath, key, mUpLoadQiNiu,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                        // Only an OK response passes the key on to notifyServer; a failed upload
                        // is only logged, and the server keeps the old avatar.
                        if (rinfo.isOK()) {
                            LogUtil.d("upload success key:" + key);
                            LogUtil.d("upload success path:" + rinfo.path);
                            notifyServer(key);
                        } else {
                            LogUtil.d("upload error=" + key + "，" + rinfo + "，" + response);
                        }
                    }
                }, null);
    }


    /**
     * Sends the uploaded key as "url" with "sign" set to the MD5 of that key, built into one
     * parameter string by ParamUtil.
     */
    private void notifyServer(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("sign", Md5Util.md5(url));

        NetExecutor.upLoadUserAvatar(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse res, int id) {
                // On success user info is fetched again only to refresh the cache; setData is not
                // called, so the rows keep the local avatar that takeSuccess showed.
                if (res.isSuccess()) {
                    NetExecutor.userInfo(new UserInfoCallback() {
                        @Override
                        public void onResponse(UserInfo userInfo, int id) {
                            UserCache.saveUserInfo(userInfo, UserCache.USER_INFO);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });

                    LogUtil.d("通知成功");
                } else {
                    LogUtil.d("通知出错");
                }
            }

            // A failed notify is ignored, so the cache keeps the old avatar until the next
            // initData.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
