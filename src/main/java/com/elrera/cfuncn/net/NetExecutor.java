/*
 * Wraps the app's backend endpoints so that every request is gated by a server-state check: each
 * request method first asks the SERVER_STATE endpoint whether the service is online, and only then
 * sends the real GET, POST, PUT or paged request through NetService. Before anything is sent,
 * serverState checks local network availability. Outages are not reported to the caller's callback
 * but to a single static OnServerChangeListener, either as a locally built ServerInfo with code
 * NO_NETWORK or as the ServerInfo the state check returned. A failure of the state check itself is
 * forwarded to the caller's onError, so a caller sees the real response, a forwarded error, or
 * nothing while the listener is told. The only shared state is that static listener, which every
 * request reads.
 */
package com.elrera.cfuncn.net;

import com.elrera.cfuncn.bean.ServerInfo;
import com.elrera.cfuncn.net.callback.ServerInfoCallback;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.NetUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Call;

public class NetExecutor {
	/**
	 * Tag passed to LogUtil.d for the online and maintenance log lines written by this class.
	 */
	private static final String TAG = "NetExecutor";
	/**
	 * There is one process-wide slot for outage notices. It is null until
	 * setServerStateChangeListener is called, and while it is null, outages are only logged or
	 * pass silently.
	 */
	private static OnServerChangeListener mSateChangeListener;
	/**
	 * Code written into a freshly built ServerInfo by serverState when the device reports no
	 * network; in that case no request is sent at all.
	 */
	public static final String NO_NETWORK = "000000";
	/**
	 * Public code constant that callers can compare against; nothing in this class assigns it.
	 */
	public static final String NO_USER_ALLOW = "403";

	/**
	 * Receives outage notices. The ServerInfo passed in either came from the state endpoint with
	 * isOnline false, or was created by serverState with only its code set to NO_NETWORK.
	 */
	public interface OnServerChangeListener {
		/**
		 * Called on whatever thread delivers the state response in the offline case, or
		 * synchronously on the caller's thread in the no-network case.
		 */
		void onServerStateChange(ServerInfo info);
	}

	/**
	 * Sends the login body to USER_LOGIN once the state check reports online; param becomes the
	 * request body unchanged.
	 */
	public static void login(final String param, final Callback callback) {
		// This anonymous ServerInfoCallback is the pattern every request method below repeats. The
		// state response chooses between the real call and serverOffline, and the caller's
		// callback is passed on untouched.
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				// isOnline is read from freshly fetched state, so each request costs two round
				// trips: one to SERVER_STATE, then one to the target endpoint.
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					// The caller's callback is attached to the real request, so its onResponse and
					// onError report the login result, not the state check.
					NetService.post(APIConstants.USER_LOGIN, param, callback);
				} else {
					// On this branch the caller's callback is never invoked. The only signal is
					// the listener, so a caller waiting on its callback has to rely on the
					// listener to learn why nothing arrived.
					serverOffline(info);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// A failure of the state check reaches the caller through the same callback it
				// supplied for the real request, carrying the state call's Call and id rather than
				// those of a target request.
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Logs the server's reason and passes the same ServerInfo object to the listener when one is
	 * registered; with no listener, the outage only appears in the log.
	 */
	private static void serverOffline(ServerInfo info) {
		LogUtil.d(TAG, "系统维护..." + info.reason);
		if (mSateChangeListener != null) {
			mSateChangeListener.onServerStateChange(info);
		}
	}

	/**
	 * Overwrites any earlier listener, since there is a single static slot: the last caller wins,
	 * and passing null turns notifications off for every request method.
	 */
	public static void setServerStateChangeListener(OnServerChangeListener listener) {
		mSateChangeListener = listener;
	}

	/**
	 * GET of USER_INFO with no body. The overload that takes a param sends a PUT to the same
	 * endpoint instead.
	 */
	public static void userInfo(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.USER_INFO, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of USER_WALLET, gated by the state check like the others.
	 */
	public static void userWallet(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.USER_WALLET, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of MY_BUY through NetService.getList. The page value is passed straight through,
	 * and getList decides how it becomes request parameters.
	 */
	public static void myBuy(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.MY_BUY, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of MY_FOND through getList, with the same page handling as myBuy.
	 */
	public static void myFond(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.MY_FOND, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of MY_CREATE through getList.
	 */
	public static void myCreate(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.MY_CREATE, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of MY_FOLLOW through getList.
	 */
	public static void myFollow(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.MY_FOLLOW, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs the feedback body in param to USER_FEEDBACK after the state check passes.
	 */
	public static void userFeedback(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.USER_FEEDBACK, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to USER_CODE_MSG. Like every method here, when the server is offline no request
	 * is sent and the callback stays silent.
	 */
	public static void userMsgCode(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.USER_CODE_MSG, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs the registration body to USER_REGISTER.
	 */
	public static void userRegister(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.USER_REGISTER, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs the reset body to USER_RESET_PWD.
	 */
	public static void userResetPwd(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.USER_RESET_PWD, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of USER_AVATAR_INIT with no parameters beyond what NetService adds.
	 */
	public static void userAvatarInit(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.USER_AVATAR_INIT, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Sends param to USER_FIRST_AVATAR as a PUT rather than a POST.
	 */
	public static void userFirstAvatar(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.put(APIConstants.USER_FIRST_AVATAR, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Sends param to USER_NICK_CHECK as a PUT, even though the call only checks a name.
	 */
	public static void userCheckName(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.put(APIConstants.USER_NICK_CHECK, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * PUTs param to USER_NICK.
	 */
	public static void userModifyName(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.put(APIConstants.USER_NICK, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Overload of userInfo that PUTs param to USER_INFO, while the no-argument version GETs the
	 * same path.
	 */
	public static void userInfo(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.put(APIConstants.USER_INFO, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged request through NetService.getList2 rather than getList, the same variant
	 * userWalletBill uses, with page passed as given.
	 */
	public static void userWorkload(final int page, final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList2(APIConstants.USER_WORKLOAD, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged request of USER_WORKBIll through getList2.
	 */
	public static void userWalletBill(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList2(APIConstants.USER_WORKBIll, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Appends ID directly to USER_CARTOON_FOND, with no separator inserted here, and POSTs param
	 * as the body.
	 */
	public static void userCartoonFond(final String ID, final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.USER_CARTOON_FOND + ID, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of HOME_FIRST_LOGIN with no arguments.
	 */
	public static void homeFisrtLogin(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.HOME_FIRST_LOGIN, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of HOME_BANNER.
	 */
	public static void homeBanner(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.HOME_BANNER, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of HOME_ADULT through the four-argument getList, which receives both page and the
	 * extra map of string parameters.
	 */
	public static void homeAdult(final int page, final Map<String, String> map, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.HOME_ADULT, page, map, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of APIConstants.HOME.
	 */
	public static void homeGoods(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.HOME, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of POINT_LIST through getList.
	 */
	public static void pointInfo(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.POINT_LIST, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to CUSTOM_PAY.
	 */
	public static void customPayPre(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.CUSTOM_PAY, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of SQUARE_INFO, with curPage passed as the page.
	 */
	public static void squareInfo(final int curPage, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.SQUARE_INFO, curPage, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to SQUARE_CREATE.
	 */
	public static void squareCreate(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.SQUARE_CREATE, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET with comicId appended directly to COMIC_GROUP_INFO.
	 */
	public static void comicGroupInfo(final String comicId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.COMIC_GROUP_INFO + comicId, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * groupId is appended to GROUP_MEMBERS to form the path, while curPage and map both go to the
	 * four-argument getList.
	 */
	public static void groupMemebers(final String groupId, final int curPage, final Map<String, String> map,
			final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.GROUP_MEMBERS + groupId, curPage, map, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * The group id in the path carries all the data, so the body is the literal empty JSON object
	 * "{}".
	 */
	public static void groupUserJoin(final String groupId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_JOIN + groupId, "{}", callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Same shape as groupUserJoin: GROUP_EXIT plus groupId, with a "{}" body.
	 */
	public static void groupUserExit(final String groupId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_EXIT + groupId, "{}", callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_ADMIN_ADD.
	 */
	public static void groupAdminAdd(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_ADMIN_ADD, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_ADMIN_DEL; removal is sent as a POST, not an HTTP DELETE.
	 */
	public static void groupAdminDel(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_ADMIN_DEL, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}


	/**
	 * POSTs param to GROUP_USER_CAMP.
	 */
	public static void groupUserCamp(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_USER_CAMP, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * The path comes from APIConstants.getGroupMsgTimes instead of concatenation, so that helper
	 * decides where groupId sits in the URL.
	 */
	public static void groupUserMsgTimes(final String groupId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.getGroupMsgTimes(groupId), callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs "{}" to the path built by getGroupMsgCFun(groupId); all of the input is in the path.
	 */
	public static void groupUserMsgCostCFun(final String groupId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.getGroupMsgCFun(groupId), "{}", callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET with easeGroupId appended directly to EASE_GROUP_INFO.
	 */
	public static void easeGroupInfo(final String easeGroupId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.EASE_GROUP_INFO + easeGroupId, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET whose base path comes from getAuthorInfo(uId), with page handled by getList.
	 */
	public static void comicAuthorInfo(final String uId, final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.getAuthorInfo(uId), page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of the path from getAuthorFollow(uId), with curPage as the page.
	 */
	public static void comicAuthorFollowList(final String uId, final int curPage, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.getAuthorFollow(uId), curPage, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Unlike most methods that take param, here param is appended to COMIC_AUTHOR_FOLLOW as a path
	 * suffix, and the body is "{}".
	 */
	public static void comicAuthorFollow(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.COMIC_AUTHOR_FOLLOW + param, "{}", callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of CARTOON_INFO with ID appended directly.
	 */
	public static void comicInfo(final String ID, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.CARTOON_INFO + ID, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Builds the path as CARTOON_CHAPTER + ID + "/" + chapterId; for example, ID "12" and
	 * chapterId "3" append "12/3" to the constant.
	 */
	public static void comicChapterInfo(final String ID, final String chapterId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.CARTOON_CHAPTER + ID + "/" + chapterId, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET with ID appended to COMIC_COMMENT_LIST and page passed to getList.
	 */
	public static void comicComments(final String ID, final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.COMIC_COMMENT_LIST + ID, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs the comment body in param to COMIC_COMMENT.
	 */
	public static void comicComment(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.COMIC_COMMENT, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs "{}" to COMIC_COMMENT_PRAISE plus the comment ID.
	 */
	public static void comicCommentPraise(final String ID, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.COMIC_COMMENT_PRAISE + ID, "{}", callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs the report body in param to COMIC_COMMENT_REPORT.
	 */
	public static void comicCommentReport(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.COMIC_COMMENT_REPORT, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Deletion is sent as a POST of "{}" to COMIC_COMMENT_DELETE plus ID, not as an HTTP DELETE.
	 */
	public static void comicCommentDelete(final String ID, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.COMIC_COMMENT_DELETE + ID, "{}", callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to COMIC_PAY; as elsewhere, an offline server means the payment request is never
	 * sent.
	 */
	public static void pay(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.COMIC_PAY, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of REPORT_REASON.
	 */
	public static void reportReason(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.REPORT_REASON, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of APP_VERSION. It is gated by the state check too, so no version result reaches the
	 * callback while the server reports offline.
	 */
	public static void appVersion(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.APP_VERSION, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * This is the gate every request method shares. It checks only local connectivity and, when
	 * that is present, GETs SERVER_STATE with the given callback. Request methods pass a
	 * ServerInfoCallback so the reply arrives as a ServerInfo, but since the method is public, any
	 * Callback can be supplied.
	 */
	public static void serverState(final Callback callback) {
		// When no network is reported, nothing is sent and the callback passed in is never called.
		if (NetUtil.isNetworkAvailable()) {
			NetService.get(APIConstants.SERVER_STATE, callback);
		} else {
			// Without a registered listener, the no-network case is completely silent: neither the
			// callback nor any listener hears of it.
			if (mSateChangeListener != null) {
				// A new ServerInfo is built here with only its code assigned, so the listener
				// should look at code before relying on other fields such as reason.
				ServerInfo info = new ServerInfo();
				info.code = NO_NETWORK;
				mSateChangeListener.onServerStateChange(info);
			}
		}
	}

	/**
	 * GET of UP_LOAD_QINIU_TOKEN, gated by the state check.
	 */
	public static void upLoadFileTokenInfo(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.UP_LOAD_QINIU_TOKEN, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to UP_LOAD_USER_AVATAR.
	 */
	public static void upLoadUserAvatar(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.UP_LOAD_USER_AVATAR, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to CASTLE_COVER.
	 */
	public static void upLoadCastleCover(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.CASTLE_COVER, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of IS_GROUP_MEMBER with comicId appended, so membership is looked up by comic id rather
	 * than by a group id.
	 */
	public static void isGroupMember(final String comicId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.IS_GROUP_MEMBER + comicId, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to USER_LOGIN_ANON; it is gated by the same state check as login.
	 */
	public static void loginAnon(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.USER_LOGIN_ANON, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of HOME_CASTLE_MAP.
	 */
	public static void homeCastleMap(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.HOME_CASTLE_MAP, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of HOME_CASTLE_INFO with castleId appended.
	 */
	public static void castleInfo(final String castleId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.HOME_CASTLE_INFO + castleId, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of MY_JOIN_CASTLE through getList.
	 */
	public static void castleMyJoin(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.MY_JOIN_CASTLE, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * One method serves both joining and leaving, with toFollow choosing the endpoint.
	 */
	public static void castleJoin(final String castleId, final boolean toFollow, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					// A true value POSTs "{}" to CASTLE_JOIN plus castleId, and a false value
					// POSTs the same body to CASTLE_QUIT plus castleId.
					if (toFollow) {
						NetService.post(APIConstants.CASTLE_JOIN + castleId, "{}", callback);
					} else {
						NetService.post(APIConstants.CASTLE_QUIT + castleId, "{}", callback);
					}
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of CASTLE_LIST through getList.
	 */
	public static void castleList(final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.CASTLE_LIST, page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of the path from getCastleWorker(castleId).
	 */
	public static void castleWorkers(final String castleId, final int page, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.getCastleWorker(castleId), page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of the path from getCastleTask(castleId).
	 */
	public static void castleTask(final String castleId, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.get(APIConstants.getCastleTask(castleId), callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * isAdult and castleId both go to getCastleComics, which chooses the path, while page goes to
	 * getList.
	 */
	public static void castleComics(final boolean isAdult, final int page, final String castleId,
			final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.getCastleComics(isAdult, castleId), page, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_MEM_BAN_TALK_MULTI.
	 */
	public static void groupMemBanTalkMulti(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_MEM_BAN_TALK_MULTI, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_MEM_BAN_TALK_ALL.
	 */
	public static void groupMemBanTalkAll(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_MEM_BAN_TALK_ALL, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_MEM_BAN_TALK_CANCLE_MULTI.
	 */
	public static void groupMemCancelBanTalkMulti(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_MEM_BAN_TALK_CANCLE_MULTI, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_MEM_BAN_TALK_CANCLE_ALL.
	 */
	public static void groupMemCancelBanTalkAll(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_MEM_BAN_TALK_CANCLE_ALL, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_MEM_REMOVE_MULTI.
	 */
	public static void groupMemRemoveMulti(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_MEM_REMOVE_MULTI, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_TASK_AWARD. Unlike most methods, it writes no "server is online" log
	 * line before sending.
	 */
	public static void groupTaskRecord(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					NetService.post(APIConstants.GROUP_TASK_AWARD, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * GET of USER_DEVICE_INFO, also without the online log line.
	 */
	public static void userDeviceInfo(final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					NetService.get(APIConstants.USER_DEVICE_INFO, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to USER_DEVICE.
	 */
	public static void userDeviceAdd(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					NetService.post(APIConstants.USER_DEVICE, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * Paged GET of GROUP_ROLE_LIST through the four-argument getList, which receives page and map
	 * together.
	 */
	public static void groupRoles(final int page, final Map<String, String> map, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.getList(APIConstants.GROUP_ROLE_LIST, page, map, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_ROLE_QUEUE_PLAY.
	 */
	public static void groupRoleQueuePlay(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					LogUtil.d(TAG, "server is online");
					NetService.post(APIConstants.GROUP_ROLE_QUEUE_PLAY, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_ROLE_QUEUE_CANCLE.
	 */
	public static void groupRoleQueueCancle(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					NetService.post(APIConstants.GROUP_ROLE_QUEUE_CANCLE, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_RED_VERIFY.
	 */
	public static void groupRedPackVerify(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					NetService.post(APIConstants.GROUP_RED_VERIFY, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_RED_PACK.
	 */
	public static void groupRedPack(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					NetService.post(APIConstants.GROUP_RED_PACK, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

	/**
	 * POSTs param to GROUP_PLAY_LIVE behind the same state-check gate; its failures reach the
	 * caller only through the forwarded onError or through the listener.
	 */
	public static void playLive(final String param, final Callback callback) {
		serverState(new ServerInfoCallback() {

			@Override
			public void onResponse(ServerInfo info, int id) {
				if (info.isOnline()) {
					NetService.post(APIConstants.GROUP_PLAY_LIVE, param, callback);
				} else {
					serverOffline(info);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				callback.onError(call, e, id);
			}

		});
	}

}
