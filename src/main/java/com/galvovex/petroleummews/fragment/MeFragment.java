/*
 * Builds the user's personal page: a header with avatar, nickname, login and logout buttons and
 * web entries, a set of shortcut views, and a grid whose rows come from CustomConstants.me.
 * onResume and a successful login result reload the Account and post LOGIN_SUCCESS, UPDATE_UI or
 * LOGOUT to mHandler, which sets avatar, name and button visibility. Logout runs in an AsyncTask
 * that resets the permitted column, deletes stored account files and resets the names in the three
 * home views. Web entries open SideOutWebViewActivity with a URL from the application, adding user
 * parameters when logged in. onCreate must precede onCreateView, whose views use mContext, readapp
 * and imageLoader.
 */
package com.galvovex.petroleummews.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.MyMemberCenterActivity;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.NfFeedBackActivity;
import com.galvovex.petroleummews.activity.PersonalInfoActivity;
import com.galvovex.petroleummews.activity.SearchNewsActivity;
import com.galvovex.petroleummews.activity.SettingActivity;
import com.galvovex.petroleummews.activity.SettingActivityV1;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeLeftView;
import com.galvovex.petroleummews.firstissue.HomeRightView;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.sideshow.MyQuickCustomerizeNewsActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.galvovex.petroleummews.util.CustomConstants;
import com.galvovex.petroleummews.view.CircleImageView;
import com.galvovex.petroleummews.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 我
 */

public class MeFragment extends BaseFragment {
    // 登陆请求码
    private static final int REQUEST_CODE_LOGIN = 1001;
    private static String TAG = "MeFragment";
    /**
     * Codes 1 to 7 are matched against grid position plus one in MeListViewOnItemClickListener, so
     * they must keep the same order as the rows of CustomConstants.me.
     */
    private static final int MY_COLLECTION = 1;
    private static final int MY_DISCUSS = 2;
    private static final int MY_SEE = 3;
    private static final int MY_KUAIDIAN = 4;
    private static final int MY_FORUM = 5;
    private static final int MY_ACTIVITY = 6;
    private static final int SYS_MSG = 7;
    /**
     * Codes 8 to 10 are the only message codes mHandler reacts to; any other code skips the switch
     * and goes straight to the default Handler handling.
     */
    private static final int LOGIN_SUCCESS = 8;
    private static final int LOGOUT = 9;
    private static final int UPDATE_UI = 10;

    private View vParent;
    /**
     * Kept from onCreateView so that MeAdapter.getView can inflate grid rows later.
     */
    private LayoutInflater mInflater;
    private MyGridView vListView;
    private View vLoginBlock;
    private View vEntertainment;
    private View vActivity;

    private View vPointMall;
    private CircleImageView vHead;
    private TextView vEarnPoints;
    private TextView vRaffle;
    private TextView vPointsCount;
    private ImageView vSetup;
    private MeAdapter mAdapter;
    private ImageLoader imageLoader;
    private Context mContext;
    /**
     * Loaded by Account.checkAccountInfo in onResume, onActivityResult and the lottery and mall
     * clicks; logout does not clear it, so each reader checks it for null instead.
     */
    private Account mAccount;
    /**
     * Holds the lottery, mall, entertainment and activity URLs that the header entries read at
     * click time.
     */
    private ReaderApplication readapp;

    private View me_list_header_login;
    private View me_list_header_register;
    private View me_list_header_logout;
    private View me_griditem_collect;
    private View me_griditem_comment;

    private View me_griditem_disclose;
    private View me_griditem_feedback;
    private View me_griditem_setting;
    private View me_griditem_search;

    /**
     * Bound to the looper of the thread that creates the fragment; LOGIN_SUCCESS and UPDATE_UI
     * make the same header updates in a different order and only when mAccount is set, while
     * LOGOUT resets the header whether or not an account is cached.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    if (null != mAccount) {
                        // An empty photo string falls back to the bundled default head image; a
                        // non-empty one is handed to the image loader, which fetches it and sets
                        // it on vHead asynchronously.
                        if (!mAccount.getUserPhoto().equals("")) {
                            imageLoader.displayImage(mAccount.getUserPhoto(), vHead);
                        } else {
                            vHead.setImageResource(R.drawable.me_icon_head);
                        }
                        vEarnPoints.setText(mAccount.getNickName());
                        // 让一些按钮显示出来
                        setLoginBottenGroup(true);
                    }
                    break;
                case LOGOUT:// 退出登录
                    Log.i(TAG, "mHandler,LOGOUT");
                    vHead.setImageResource(R.drawable.me_icon_head);
                    vEarnPoints.setText("登录赚积分");
                    setLoginBottenGroup(false);
                    break;
                case UPDATE_UI:
                    if (null != mAccount) {
                        // 让一些按钮显示出来
                        setLoginBottenGroup(true);
                        if (!mAccount.getUserPhoto().equals("")) {
                            imageLoader.displayImage(mAccount.getUserPhoto(), vHead);
                        } else {
                            vHead.setImageResource(R.drawable.me_icon_head);
                        }
                        vEarnPoints.setText(mAccount.getNickName());
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mContext is the hosting activity; the application cast throws ClassCastException if the
        // app does not run under ReaderApplication.
        super.onCreate(savedInstanceState);
        // The shared image loader must already be initialised with a configuration before
        // displayImage is first called from this fragment.
        imageLoader = ImageLoader.getInstance();
        mContext = getActivity();
        readapp = (ReaderApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        vParent = inflater.inflate(R.layout.me_list, container, false);
        initView();
        return vParent;
    }

    /**
     * Looks up the header buttons and shortcut views in vParent and binds them all to one listener
     * that dispatches on view id, then sets up the header and the grid; vParent must already be
     * inflated.
     */
    private void initView() {
        vListView = (MyGridView) vParent.findViewById(R.id.me_list);
        // Cases that return have already started their own screen or the logout task; cases that
        // break leave the intent and bundle ready for the shared putExtras and startActivity at
        // the bottom.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (v.getId()) {
                    // Login here uses plain startActivity, so onActivityResult is not reached; the
                    // header is refreshed instead by onResume when the fragment comes back into
                    // view.
                    case R.id.me_list_header_login:// 登陆
                        intent.setClass(mContext, NewLoginActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    case R.id.me_list_header_logout:// 退出登录
                        Log.i(TAG, "CLICK：me_list_header_logout");
                        // The dialog is created in onPreExecute on the UI thread and dismissed in
                        // onPostExecute, so getActivity() must be non-null when the task is
                        // started.
                        new AsyncTask<Void, Void, Void>() {
                            private ProgressDialog progressDialog;

                            protected void onPreExecute() {
                                progressDialog = ProgressDialog.show(getActivity(), "提示", "正在退出登录");
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Runs off the UI thread: resets the permitted column id with "-1"
                                // and sets the shared static loginStateChange flag.
                                ReaderHelper.getPermissionColumnId("-1");
                                ReaderApplication.loginStateChange = true;
                                return null;
                            }

                            // Runs on the UI thread. It clears the login flag, then deletes the
                            // per-site stored account and SSO status files; siteid 3 gives
                            // FounderReader/Account/3_account.txt.
                            protected void onPostExecute(Void param) {
                                progressDialog.dismiss();
                                ReaderApplication.isLogin = false;
                                String subPath = "FounderReader" + File.separator + "Account";
                                String fileName = ReaderApplication.siteid + "_account.txt";
                                FileUtils.delete(mContext, subPath, fileName, FileUtils.STORE_PLACE_PHONE);
                                String sSOLoginStatusSubPath = "FounderReader" + File.separator + "SSOStatus";
                                String sSOLoginStatusFileName = ReaderApplication.siteid + "_SSOLoginStatus.txt";
                                FileUtils.delete(mContext, sSOLoginStatusSubPath, sSOLoginStatusFileName,
                                        FileUtils.STORE_PLACE_PHONE);

                                // The three static refresh calls put the login prompt back as the
                                // displayed name in the main, left and right home views, with the
                                // other two fields empty.
                                HomeMainView.refreshMainLoginSucess("立即登录", "", "");
                                HomeLeftView.refreshName("立即登录", "", "");
                                HomeRightView.refreshName("立即登录", "", "");

                                // The header reset goes through mHandler's LOGOUT case, which
                                // restores the default head image and shows only the login button.
                                mHandler.sendEmptyMessage(LOGOUT);

                            }
                        }.execute();
                        return;
                    case R.id.me_griditem_search:// 搜索
                        intent.putExtra("columnId", "0");
                        intent.setClass(mContext, SearchNewsActivity.class);
                        break;
                    case R.id.me_griditem_setting:// 设置
                    {
                        intent.setClass(mContext, SettingActivityV1.class);
                    }
                    break;
                    case R.id.me_griditem_feedback:// 意见反馈
                        intent.setClass(mContext, NfFeedBackActivity.class);
                        break;
                    // MyMemberCenterActivity chooses its page from the mctype extra; this grid
                    // uses 2 for disclosures, 1 for comments and 4 for collections.
                    case R.id.me_griditem_disclose:// 我要曝光
                        intent.setClass(getActivity(), MyMemberCenterActivity.class);
                        bundle.putInt("mctype", 2);
                        break;
                    case R.id.me_griditem_comment:// 我的评论
                        // Comments need a login; without one the login screen opens with no extras
                        // and the click ends here.
                        if (!ReaderApplication.isLogin) {
                            intent.setClass(mContext, NewLoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        intent.setClass(getActivity(), MyMemberCenterActivity.class);
                        bundle.putInt("mctype", 1);
                        break;
                    case R.id.me_griditem_collect:// 我的收藏
                        intent.setClass(getActivity(), MyMemberCenterActivity.class);
                        bundle.putInt("mctype", 4);
                        break;
                    default:
                        break;
                }
                // Only cases that break reach this point, so each of them must have set a target
                // class on the intent first.
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };

        // Every id looked up here must exist in R.layout.me_list, since findViewById would return
        // null and the following setOnClickListener would throw.
        me_list_header_login = vParent.findViewById(R.id.me_list_header_login);
        me_list_header_login.setOnClickListener(onClickListener);
        me_list_header_register = vParent.findViewById(R.id.me_list_header_register);
        me_list_header_register.setOnClickListener(onClickListener);
        me_list_header_logout = vParent.findViewById(R.id.me_list_header_logout);
        me_list_header_logout.setOnClickListener(onClickListener);

        me_griditem_collect = vParent.findViewById(R.id.me_griditem_collect);
        me_griditem_collect.setOnClickListener(onClickListener);
        me_griditem_comment = vParent.findViewById(R.id.me_griditem_comment);
        me_griditem_comment.setOnClickListener(onClickListener);
        me_griditem_disclose = vParent.findViewById(R.id.me_griditem_disclose);
        me_griditem_disclose.setOnClickListener(onClickListener);
        me_griditem_feedback = vParent.findViewById(R.id.me_griditem_feedback);
        me_griditem_feedback.setOnClickListener(onClickListener);
        me_griditem_setting = vParent.findViewById(R.id.me_griditem_setting);
        me_griditem_setting.setOnClickListener(onClickListener);
        me_griditem_search = vParent.findViewById(R.id.me_griditem_search);
        me_griditem_search.setOnClickListener(onClickListener);


        mAdapter = new MeAdapter();
        initListHeader();
        vListView.setAdapter(mAdapter);
        // The transparent selector removes the default press highlight from grid items.
        vListView.setSelector(android.R.color.transparent);
        vListView.setOnItemClickListener(new MeListViewOnItemClickListener());
    }

    /**
     * Logged in shows only the logout button; logged out shows only the login button; the register
     * button stays hidden in both states.
     */
    private void setLoginBottenGroup(boolean islogin) {
        Log.i(TAG, "setLoginBottenGroup:islogin? " + islogin);
        if (islogin) {
            me_list_header_register.setVisibility(View.GONE);
            me_list_header_login.setVisibility(View.GONE);
            me_list_header_logout.setVisibility(View.VISIBLE);
        } else {
            me_list_header_register.setVisibility(View.GONE);
            me_list_header_login.setVisibility(View.VISIBLE);
            me_list_header_logout.setVisibility(View.GONE);
        }
    }

    /**
     * List的头部分
     */
    private void initListHeader() {
        // Binds the avatar block, name and web entries; each entry reads its URL from readapp when
        // clicked, so a URL set later is still picked up, and a blank URL makes the click do
        // nothing.
        vLoginBlock = vParent.findViewById(R.id.me_list_header_login_block);
        vHead = (CircleImageView) vParent.findViewById(R.id.me_list_header_head);

        vEarnPoints = (TextView) vParent.findViewById(R.id.me_list_header_earn_points);
        vRaffle = (TextView) vParent.findViewById(R.id.me_list_header_raffle);
        vRaffle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = readapp.lotteryUrl;
                if (StringUtils.isBlank(url))
                    return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Logged-out users get the login screen instead of the lottery page; logged-in
                // users get the page even if no Account can be loaded, just without the uid and
                // mobile parameters.
                if (ReaderApplication.isLogin) {
                    if (mAccount == null) {
                        mAccount = Account.checkAccountInfo();
                    }
                    if (mAccount != null) {
                        // The separator keeps the query well formed: "draw" becomes
                        // "draw?uid=...", "draw?a=1" becomes "draw?a=1&uid=...", and "draw?" or
                        // "draw?a=1&" gets no extra separator.
                        if (!url.contains("?")) {
                            url = url + "?";
                        } else if (!url.endsWith("?") && !url.endsWith("&")) {
                            url = url + "&";
                        }
                        url += "uid=" + mAccount.getUserId() + "&mobile=" + mAccount.getPhone();
                    }
                    bundle.putString("URL", url);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, SideOutWebViewActivity.class);
                } else {
                    intent.setClass(mContext, NewLoginActivity.class);
                }
                mContext.startActivity(intent);
            }
        });
        vPointsCount = (TextView) vParent.findViewById(R.id.me_list_header_points_count);
        vSetup = (ImageView) vParent.findViewById(R.id.me_list_header_setup);
        vPointMall = vParent.findViewById(R.id.me_point_mall);
        vPointMall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = readapp.mallUrl;
                if (StringUtils.isBlank(url))
                    return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Unlike the lottery, the mall opens for logged-out users too, with the bare URL;
                // a logged-in user gets memberID added by the same separator rule, e.g. "mall?x=1"
                // with user id 42 becomes "mall?x=1&memberID=42".
                if (ReaderApplication.isLogin) {
                    if (mAccount == null) {
                        mAccount = Account.checkAccountInfo();
                    }
                    if (mAccount != null) {
                        if (!url.contains("?")) {
                            url = url + "?";
                        } else if (!url.endsWith("?") && !url.endsWith("&")) {
                            url = url + "&";
                        }
                        url = url + "memberID=" + mAccount.getUserId();
                    }
                }
                bundle.putString("URL", url);
                intent.putExtras(bundle);
                intent.setClass(mContext, SideOutWebViewActivity.class);
                mContext.startActivity(intent);
            }
        });
        vEntertainment = vParent.findViewById(R.id.me_entertainment);
        vEntertainment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entertainment and activity entries pass their URLs unchanged, with no login
                // check and no user parameters.
                String url = readapp.entertainmentUrl;
                if (StringUtils.isBlank(url))
                    return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                intent.putExtras(bundle);
                intent.setClass(mContext, SideOutWebViewActivity.class);
                mContext.startActivity(intent);
            }
        });
        vActivity = vParent.findViewById(R.id.me_activity);
        vActivity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = readapp.activityUrl;
                if (StringUtils.isBlank(url))
                    return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                intent.putExtras(bundle);
                intent.setClass(mContext, SideOutWebViewActivity.class);
                mContext.startActivity(intent);
            }
        });
        // On first creation mAccount is still null here, so the logged-out button set shows until
        // onResume posts UPDATE_UI; when the view is rebuilt later, the cached account fills the
        // header directly.
        if (null != mAccount) {
            imageLoader.displayImage(mAccount.getUserPhoto(), vHead);
            vEarnPoints.setText(mAccount.getNickName());
            vEarnPoints.setClickable(false);
            setLoginBottenGroup(true);
        } else {
            setLoginBottenGroup(false);
        }

        vSetup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
            }
        });
        vLoginBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ReaderApplication.isLogin) {
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    // Only this path uses startActivityForResult, so only a login started from the
                    // avatar block comes back through onActivityResult with REQUEST_CODE_LOGIN.
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                } else {
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN) {
            // The header updates only when the login screen returns RESULT_OK with a non-null data
            // intent; a cancelled login leaves it as it was until onResume runs.
            if (resultCode == getActivity().RESULT_OK && data != null) {
                mAccount = Account.checkAccountInfo();
                mHandler.sendEmptyMessage(LOGIN_SUCCESS);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-reads the login state on every resume, so a login or logout done in another screen shows
     * up here; the account is reloaded before UPDATE_UI is posted because the handler reads
     * mAccount.
     */
    public void onResume() {
        if (ReaderApplication.isLogin) {
            mAccount = Account.checkAccountInfo();
            mHandler.sendEmptyMessage(UPDATE_UI);
        } else {
            mHandler.sendEmptyMessage(LOGOUT);
        }
        Log.d("test", "Me onResume isLogin = " + ReaderApplication.isLogin);
        super.onResume();
    }

    // 适配器
    class MeAdapter extends BaseAdapter {
        /**
         * Each entry of CustomConstants.me holds an icon resource id at index 0 and a title string
         * at index 1; the row count is the array length and the row id is the position.
         */
        @Override
        public int getCount() {
            return CustomConstants.me.length;
        }

        @Override
        public Object getItem(int position) {
            return CustomConstants.me[position];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and the passed convertView is not reused.
            convertView = mInflater.inflate(R.layout.me_list_item, parent, false);
            ImageView vIcon = (ImageView) convertView.findViewById(R.id.me_list_item_icon);
            // The int cast requires index 0 to hold an Integer; any other type throws
            // ClassCastException.
            vIcon.setBackgroundResource((int) CustomConstants.me[position][0]);

            TextView vName = (TextView) convertView.findViewById(R.id.me_list_item_name);
            vName.setText((String) CustomConstants.me[position][1]);

            return convertView;
        }
    }

    // ListView点击事件
    public class MeListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Routes a grid tap to a member-center page chosen by mctype, or to the quick news list;
         * where a login is required and missing, the login screen opens and the method returns
         * before the shared startActivity.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // The cases count from a header row (case 0) that the grid (CustomConstants.me) lacks,
            // so they take its position plus one: 我的收藏 opens mctype 4, 我的评论 1, 我的现场 8,
            // 我的定制 the quick news list and 我的说几句 9; all but 我的收藏 need a login first.
            switch (position + 1) {
                case 0:
                    return;
                case MY_COLLECTION:// 我的收藏
                    intent.setClass(getActivity(), MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 4);
                    break;
                case MY_DISCUSS:// 我的评论
                    if (!ReaderApplication.isLogin) {
                        intent.setClass(mContext, NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(getActivity(), MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 1);
                    break;
                case MY_SEE:// 浏览记录
                    if (!ReaderApplication.isLogin) {
                        intent.setClass(mContext, NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(getActivity(), MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 8);
                    break;
                case MY_KUAIDIAN:// 快报
                    if (!ReaderApplication.isLogin) {
                        intent.setClass(mContext, NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(getActivity(), MyQuickCustomerizeNewsActivity.class);
                    break;
                case MY_FORUM:// 订阅的论坛
                    if (!ReaderApplication.isLogin) {
                        intent.setClass(mContext, NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }

                    intent.setClass(getActivity(), MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 9);

                    break;
                // Both the activities row and the system message row open mctype 5; only the
                // activities row checks for a login first.
                case MY_ACTIVITY:// 参加的活动
                    if (!ReaderApplication.isLogin) {
                        intent.setClass(mContext, NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(getActivity(), MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 5);
                    break;
                case SYS_MSG:// 系统消息
                    intent.setClass(getActivity(), MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 5);
                    break;
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
