/*
 * Shows the list of past issue dates for one paper, loaded by id from EpaperService, and decides
 * whether a tapped issue may be opened. Opening means calling the host's
 * SelectDateCallBackListener with "parentId:date". Access is checked in this order: the user
 * level, then login state with the trial-period count, then the user's current cards. If no card
 * matches, a card number and password are asked for and checked locally before activation is
 * requested. The fragment, its adapter and the async callbacks all share papersInfoList and
 * clickPaperInfo, so the tapped issue is recorded before any dialog or request that later reads
 * it.
 */
package com.galvovex.petroleummews.digital.epaperhistory.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.digital.epaperhistory.bean.ActivateEcardResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.PerEpaperResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.UserCardListResponse;
import com.galvovex.petroleummews.digital.epaperhistory.ui.view.ActiveNumAlertDialog;
import com.galvovex.petroleummews.digital.model.CallBackListener;
import com.galvovex.petroleummews.digital.model.EpaperService;
import com.galvovex.petroleummews.view.NfProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 某报以往历史期目录页
 *
 */
public class PerEpaperFragment extends BaseFragment {

    private String TAG = "PerEpaperFragment";
    private ListView listview_department;
    MyAdapter adapter;
    /**
     * Backing list handed by reference to MyAdapter, so clearing and refilling it here followed by
     * notifyDataSetChanged is how new data reaches the ListView.
     */
    private ArrayList<PerEpaperResponse.EpaperData> papersInfoList = new ArrayList<PerEpaperResponse.EpaperData>();
    private NfProgressBar digital_progress;
    private ReaderApplication app;
    private ProgressDialog progressDialog;//进度条
    private SelectDateCallBackListener mListener;
    /**
     * Passed to the list request and used as the part before the colon in every string sent to
     * mListener.
     */
    private long parentId;//某报的id
    /**
     * Created by the MyAdapter constructor and only read in getView, so no row is marked selected
     * unless another writer sets it.
     */
    private SparseBooleanArray selected;
    private ActiveNumAlertDialog activeNumAlertDialog;
    private Account accountInfo;
    private String userId;

    /**
     * The issue the user last acted on, set before each dialog or request. activateUserCardNum and
     * the success callbacks read its date to check ranges and to build the "parentId:date" string.
     */
    private PerEpaperResponse.EpaperData clickPaperInfo;

    private String mEPaperCode = "";
    /**
     * Matched as a substring against the paper names taken from the prefix map and from the card
     * list, so a card counts for this paper when its name contains this one.
     */
    private String mEPaperName = "";
    /**
     * Compared with ReaderApplication.paperIndex in getView, so the current-issue highlight shows
     * only in the tab of the paper being read.
     */
    private int thisPaperIndex;//本页对应的paperIndex

    public PerEpaperFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app=ReaderApplication.getInstace();

        View view = inflater.inflate(R.layout.fragment_perepaper, null);
        listview_department = (ListView) view.findViewById(R.id.listview_perepaper);
        digital_progress = ((NfProgressBar)view.findViewById(R.id.digital_progress));

        adapter = new MyAdapter(getActivity(), papersInfoList);
        listview_department.setAdapter(adapter);

        // getArguments() must be non-null and carry these four keys, or this line throws; a
        // missing string key leaves the field null, and a missing number key reads as 0.
        parentId = getArguments().getLong("PER_EPAPER_ID");
        mEPaperCode = getArguments().getString("PER_EPAPER_CODE");
        mEPaperName = getArguments().getString("PER_EPAPER_NAME");
        thisPaperIndex = getArguments().getInt("thisPaperIndex");

        // Read once when the view is built, so userId stays null for a guest; the read button
        // reads the account again before asking for the card list.
        accountInfo = Account.checkAccountInfo();
        if (accountInfo != null){
            userId =accountInfo.getUserId();
        }
        loadData(parentId);

        return view;
    }

    /**
     * On success the list is replaced by the response's dates. On failure the old rows stay and
     * only the spinner is hidden.
     */
    public void loadData(long parentId) {
        EpaperService.getInstance().getPerEpaperList(parentId + "", new CallBackListener<PerEpaperResponse>() {
            @Override
            public void onStart() {
                digital_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(PerEpaperResponse baseResponse) {
                digital_progress.setVisibility(View.GONE);

                papersInfoList.clear();
                papersInfoList.addAll(baseResponse.dates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(final PerEpaperResponse baseResponse) {
                digital_progress.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //显示序列号的dialog
    public void showDialog(final int position) {
        // The dialog is built once and reused, but the button and close handlers are set again on
        // each call, replacing the previous ones.
        if (activeNumAlertDialog == null){
            activeNumAlertDialog = new ActiveNumAlertDialog(getActivity(), R.style.ActionSheetDialogStyle);
        }
        // Recorded before the login checks so that activateUserCardNum, run from the dialog
        // button, compares against this row's date.
        clickPaperInfo = papersInfoList.get(position);
        if (accountInfo == null){
            Toast.makeText(ReaderApplication.getInstace(), "请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (accountInfo.isThirdPartyLogin()){
            Toast.makeText(ReaderApplication.getInstace(), "请使用注册账号登录", Toast.LENGTH_LONG).show();
            return;
        }

        activeNumAlertDialog.show();
        Button button = (Button) activeNumAlertDialog.findViewById(R.id.btn_activenum);
        final EditText editTextCardNum = (EditText) activeNumAlertDialog.findViewById(R.id.et_readnum);//报卡号
        final EditText editTextCardPwd = (EditText) activeNumAlertDialog.findViewById(R.id.et_read_pwd);//密码
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeNumAlertDialog.cancel();
                activateUserCardNum(userId, editTextCardNum.getText().toString(), editTextCardPwd.getText().toString());

            }
        });

        ImageView iv_close = (ImageView) activeNumAlertDialog.findViewById(R.id.iv_epapaer_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeNumAlertDialog.cancel();
            }
        });
    }

    /**
     * 激活用户报卡
     *
     * @param userId 用户ID
     * @param cardNo 激活卡号(长度为20的字符串)
     * @param pwd    激活密码
     */
    public void activateUserCardNum(String userId, String cardNo, String pwd) {
        // Uppercased first, so every check below and the cardNo sent to the service use the
        // uppercased text.
        cardNo = cardNo.toUpperCase();
        if (cardNo.length() != 20) {
            ToastUtils.toastShow(ReaderApplication.getInstace(), "报卡号长度有误");
            return;
        }
        // The first four characters are the key into app.paperPrefixMap, whose value holds the
        // paper names that the card covers; an unknown prefix gives null and is rejected below.
        String paperPrefix = cardNo.substring(0, 4);
        Log.d(TAG, "paperPrefix == " + paperPrefix);
        //子报code,paperName
        String prefixPapers = app.paperPrefixMap.get(paperPrefix);
        Log.d(TAG, "readApp.paperPrefixMap == " + app.paperPrefixMap.toString());
        try {
            // Characters 8–13 are the start date as yyMMdd and character 14 is the length in
            // half-years, with every "H" read as "4" before parsing. For example, start "240301"
            // with length "2" adds 12 months, giving end "250301". Prefixing "20" gives 20240301
            // and 20250301.
            String startTime = cardNo.substring(8, 14);
            startTime = startTime.replaceAll("H", "4");//yyMMdd
            int yearCount = Integer.parseInt(cardNo.substring(14, 15).replaceAll("H", "4"));//有效期,以半年为单位
            String endTime = DateUtils.dateArithmetic(startTime, "yyMMdd", yearCount * 6, Calendar.MONTH);// yyMMdd
            Log.d(TAG, startTime + "----" + endTime);
            int report_start = Integer.parseInt("20" + startTime);
            int report_end = Integer.parseInt("20" + endTime);
            // The issue date must parse as an integer. Any parse failure here or above lands in
            // the catch and shows the generic invalid-input toast.
            int report_click = Integer.parseInt(clickPaperInfo.date);//点击报纸的日期
            int cardDate = report_click;

            // The paper match is checked only after every parse has succeeded, so a badly formed
            // number reports as invalid input rather than as a paper mismatch.
            if (prefixPapers == null || !prefixPapers.contains(mEPaperName)) {//匹配报卡号和该报
                ToastUtils.toastShow(ReaderApplication.getInstace(), "报卡号与报纸不匹配");
                return;
            }
            // The range is half-open. With the example above, 20240615 passes, while 20250301, the
            // end date itself, is rejected.
            if (report_start > cardDate || cardDate >= report_end) {//不在可读取的日期范围内
                ToastUtils.toastShow(ReaderApplication.getInstace(), "报卡号日期不匹配");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastShow(ReaderApplication.getInstace(), "请输入正确的报卡号码和密码");
            return;
        }
        // The service request is reached only after the local length, paper and date checks have
        // all passed.
        EpaperService.getInstance().activateEpaperCardNum(userId, cardNo, pwd, new CallBackListener<ActivateEcardResponse>() {

            @Override
            public void onStart() {
                showProgressDialog("正在提交你的报卡信息,请稍后");
            }

            @Override
            public void onSuccess(ActivateEcardResponse activateUserCardResponse) {
                cancleProgressDialog();
                if (activateUserCardResponse != null) {
                    // Only response code "1004" opens the issue; any other code shows the server's
                    // msg text.
                    if ("1004".equals(activateUserCardResponse.code)){
                        mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                    }else {
                        ToastUtils.toastShow(ReaderApplication.getInstace(), activateUserCardResponse.msg);
                    }
                } else {
                    cancleProgressDialog();
                    ToastUtils.toastShow(ReaderApplication.getInstace(), "激活失败，请重试");
                }
            }

            @Override
            public void onFail(ActivateEcardResponse activateUserCardResponse) {
                cancleProgressDialog();
                ToastUtils.toastShow(ReaderApplication.getInstace(), "激活失败，请重试");
            }
        });
    }

    //获取用户当前有效的报卡列表
    public void loadUserCardList(final int position){
        // userId may be null here if no account was found when the button was pressed.
        EpaperService.getInstance().getUserCurPCardList(userId, new CallBackListener<UserCardListResponse>() {
            @Override
            public void onStart() {
                showProgressDialog("正在获取你的报卡列表，请稍后");
            }

            @Override
            public void onSuccess(UserCardListResponse userCardListResponse) {
                cancleProgressDialog();
                // A missing response, a code other than "1003" or an empty card list all fall
                // through to the activation dialog, the same as finding no matching card.
                if(userCardListResponse != null && "1003".equals(userCardListResponse.getCode()) && userCardListResponse.getCard() != null && userCardListResponse.getCard().size() > 0) {
                    Log.d(TAG, "UserCardListResponse == " + userCardListResponse.toString());
                    for (UserCardListResponse.Card cardInfo : userCardListResponse.getCard()) {
                        clickPaperInfo = papersInfoList.get(position);
                        int cardDate = Integer.parseInt(clickPaperInfo.date);
                        // Effect and expire times have their dashes removed and are compared as
                        // integers. The same half-open rule applies, start <= issue date < expire.
                        int start = Integer.parseInt(cardInfo.getEffectTime().replace("-", ""));
                        int end = Integer.parseInt(cardInfo.getExpireTime().replace("-", ""));
                        if (cardInfo.getPaperName().contains(mEPaperName) && start <= cardDate && cardDate < end) {
                            // The first matching card opens the issue and returns, so the
                            // activation dialog is shown only when every card fails to match.
                            mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                            return;
                        }
                    }
                    showDialog(position);
                }else {
                    showDialog(position);
                }
            }

            @Override
            public void onFail(UserCardListResponse baseResponse) {
                cancleProgressDialog();
                // Unlike a non-matching response, a failed request does not open the activation
                // dialog; the user has to tap again.
                Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class MyAdapter extends BaseAdapter {
        private ArrayList<PerEpaperResponse.EpaperData> list;
        private LayoutInflater mInflater;
        private PerEpaperResponse.EpaperData epaper;

        public MyAdapter(Context context, ArrayList<PerEpaperResponse.EpaperData> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
            // Initializes the fragment's selected field from inside the adapter, so it exists
            // before getView first reads it.
            selected = new SparseBooleanArray();
        }

        //获取元素个数
        public int getCount() {
            // Treats a null list as empty; the list passed in from the fragment is a field that is
            // never reassigned, so normally the real size is returned.
            return null == list ? 0 : list.size();
        }

        //获取元素
        public Object getItem(int position) {
            return list.get(position);
        }

        //获取元素id
        public long getItemId(int id) {
            return 0;
        }

        //获取每个元素视图
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_perepaper, null);
                holder.name = (TextView) convertView.findViewById(R.id.text);
                holder.bottomView = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
                holder.btnRead = (Button) convertView.findViewById(R.id.btn_read);
                holder.bottomView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the date text is set on every call and not only when the view
            // is first inflated.
            if (list != null && list.size() > 0) {
                epaper = list.get(position);
                holder.name.setText(epaper.date);

            }
            //改变字体颜色
            if (selected.get(position)) {
                holder.name.setTextColor(Color.parseColor("#ffffff"));
                convertView.setBackgroundResource(R.color.color_histroy_gray);
            } else {
                holder.name.setTextColor(Color.parseColor("#000000"));
                convertView.setBackgroundResource(R.color.color_histroy_gray);
            }
            //当前阅读的那一期高亮
            String date = ((PerEpaperResponse.EpaperData) papersInfoList.get(position)).date;
            // Runs after the selected-state colour and overrides it. The row whose date equals
            // app.paperDate is shown red, but only when this fragment's paper index matches
            // ReaderApplication.paperIndex.
            if (ReaderApplication.paperIndex == thisPaperIndex){//在同一个报纸杂志下面才会高亮显示
                if (date.equals(app.paperDate)) {
                    holder.name.setTextColor(getResources().getColor(R.color.base_bg_red_new));
                } else {
                    holder.name.setTextColor(getResources().getColor(R.color.color_histroy_text));
                }
            }else{
                holder.name.setTextColor(getResources().getColor(R.color.color_histroy_text));
            }

            // A new listener is set on each bind so that a recycled row's button uses its current
            // position.
            holder.btnRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,"onClick: position:"+position);
                    Log.d(TAG,"readApp.paperReadPermission:"+app.paperReadPermission);
                    Log.d(TAG,"readApp.paperPeriods:"+app.paperPeriods);

                    // A user level above zero opens any issue with no further checks, and the
                    // opened date and paper index are stored on the application for highlighting.
                    if (ReaderApplication.userLevelId > 0) {
                        clickPaperInfo = papersInfoList.get(position);
                        mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                        app.paperDate = clickPaperInfo.date;
                        app.paperIndex = ((HistoryEpaperActivity)getActivity()).getPaperIndex();

                    } else {
                        // A guest may open only the first app.paperPeriods rows, and only when
                        // app.paperReadPermission is 1. Otherwise the guest is sent to the login
                        // screen.
                        if(!ReaderApplication.isLogin){
                            //试阅
                            if(app.paperReadPermission == 1 && position < app.paperPeriods){
                                clickPaperInfo = papersInfoList.get(position);
                                mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                                app.paperDate = clickPaperInfo.date;
                                app.paperIndex = ((HistoryEpaperActivity)getActivity()).getPaperIndex();
                            }else{
                                Toast.makeText(ReaderApplication.getInstace(), "请登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                                startActivity(intent);
                            }
                        }else{//已登录
                            // A logged-in user reads the first app.paperPeriods rows directly.
                            // Later rows require a matching card from loadUserCardList, or an
                            // activation through the dialog.
                            if (position < app.paperPeriods) {
                                clickPaperInfo = papersInfoList.get(position);
                                mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                                app.paperDate = clickPaperInfo.date;
                                app.paperIndex = ((HistoryEpaperActivity)getActivity()).getPaperIndex();
                            } else {
                                // The account is read again here because userId was captured only
                                // in onCreateView and may be stale or null.
                                accountInfo = Account.checkAccountInfo();
                                if (accountInfo != null){
                                    userId =accountInfo.getUserId();
                                }
                                //读取该报纸时期的报卡号
                                final String cardDate = ((PerEpaperResponse.EpaperData) papersInfoList.get(position)).date;
                                //引导用户输入或者更换
                                loadUserCardList(position);
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            private TextView name;
            private ImageView bottomView;
            private Button btnRead;
        }
    }

    //点击日期的回调接口
    public interface SelectDateCallBackListener {
        /**
         * Receives "parentId:date", for example "12:20240615", and is the only way this fragment
         * opens an issue.
         */
        public void onSelectDateListener(String date);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement SelectDateCallBackListener; if it does not,
            // attaching fails with a ClassCastException that names the host.
            mListener = (SelectDateCallBackListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SelectDateCallBackListener");
        }
    }


    public String removeNum(String str) {
        // Removes every digit 0–9 and then trims, so "Daily 2024 " becomes "Daily".
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(str);
        str = m.replaceAll("").trim();
        return str;
    }



    /**
     * 开启进度条
     *
     * @param message
     */
    public void showProgressDialog(String message) {
        // Built once on first use and not cancellable by the user, so it stays up until
        // cancleProgressDialog runs; later calls only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("提示");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 取消进度条
     */
    public void cancleProgressDialog() {
        // Does nothing if no progress dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both dialogs are closed on detach because they belong to the activity that is going
        // away.
        cancleProgressDialog();
        if (activeNumAlertDialog != null){
            activeNumAlertDialog.cancel();
        }
    }
}
