/*
 * Screen where the user adds a bank card: it collects holder name, card number, phone and ID
 * number, and picks the bank from a dialog list. The bank list is fetched on the first tap of the
 * bank row through BankListOpearation. The reply arrives in didSucceed, which fills mBankList and
 * mBankNames in matching order and opens the dialog. Choosing a row stores that bank's id in
 * mBankId. save checks the fields in a fixed order and posts AddBankCardOperation. On success the
 * screen returns RESULT_OK, posts an EventBus event and closes.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.ChooseBnakNameAdapter;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.AddBankCardOperation;
import com.fenvizo.pay.operation.BankListOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Bank;
import model.User;

import tools.ClearEditText;
import tools.RegexUtils;

/**
 * 添加银行卡界面
 */
public class AddBankCardActivity extends BaseActivity {

    /**
     * Adapter for the dialog list, built over mBankNames and told to refresh after that list is
     * filled.
     */
    private ChooseBnakNameAdapter mBankNameAdapter;
    private ListView mLvCategory;
    private ClearEditText mEtUserName;
    private ClearEditText mEtNumber;
    private ClearEditText mEtPhone;
    private ClearEditText mEtIdCard;
    private Dialog mDialog;
    /**
     * Parallel to mBankNames: list position i in the dialog is bank mBankList.get(i), which is how
     * a tapped row is mapped back to its id.
     */
    private ArrayList<Bank> mBankList = new ArrayList<>();
    private ArrayList<String> mBankNames = null;
    private TextView mTvLoginName;
    private TextView mTvBankName;
    /**
     * Server id of the chosen bank, set only together with mTvBankName's text in the dialog click
     * handler.
     */
    private String mBankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_card);
        ViewUtils.inject(this);
        super.initBaseView();
        initViews();
    }

    private void initViews() {
        mTvTitle.setText(getString(R.string.add_bank_card));
        mBankNames = new ArrayList<>();

        // The dialog and its list are built once here and reused for every later bank selection.
        mDialog = new Dialog(this, R.style.dialog_toast);
        mDialog.setContentView(R.layout.choose_bank_dialog);
        // 分别设置Dialog的 各个属性
        mDialog.setCanceledOnTouchOutside(true); // 触摸dialog之外的地方就消失
        mDialog.setCancelable(true);
        mLvCategory = (ListView) mDialog.findViewById(R.id.lv_list);
        mBankNameAdapter = new ChooseBnakNameAdapter(this, mBankNames);
        mLvCategory.setAdapter(mBankNameAdapter);

        mEtUserName = (ClearEditText) findViewById(R.id.et_add_bank_user_name);
        mEtNumber = (ClearEditText) findViewById(R.id.et_add_bank_number);
        mEtPhone = (ClearEditText) findViewById(R.id.et_add_bank_phone);
        mEtIdCard = (ClearEditText) findViewById(R.id.et_add_bank_id_card);
        mTvLoginName = (TextView) findViewById(R.id.tv_add_login_name);
        mTvBankName = (TextView) findViewById(R.id.tv_add_bank_name);
        // Shows the login name only when a user is signed in, otherwise the view keeps its layout
        // text.
        if (User.getCurrentUser() != null) {
            mTvLoginName.setText(User.getCurrentUser().getUser_name());
        }
    }

    private void getBankData() {
        // Shows the waiting dialog, which didSucceed dismisses when the list arrives.
        showWaitingDialog();
        BankListOpearation operation = new BankListOpearation();
        operation.startGetRequest(this);
    }

    @OnClick(R.id.tv_add_save)
    public void save(View view) {
        String bankName = mTvBankName.getText().toString();
        String userName = mEtUserName.getText().toString();
        String number = mEtNumber.getText().toString();
        String phone = mEtPhone.getText().toString();
        String idCard = mEtIdCard.getText().toString();
        // Checks run in this order and stop at the first failure: bank chosen, holder name, ID
        // present, ID format, card number, then phone. Only the first problem is reported.
        if (TextUtils.isEmpty(bankName)) {
            showShortToast(R.string.choose_bank_name);
        } else if (TextUtils.isEmpty(userName)) {
            mEtUserName.setShakeAnimation();
            showShortToast(R.string.input_bank_user_name);
        } else if (TextUtils.isEmpty(idCard)) {
            mEtIdCard.setShakeAnimation();
            showShortToast(R.string.input_idcard);
        } else if (!RegexUtils.checkIdCard(idCard)) {
            mEtIdCard.setShakeAnimation();
            showShortToast("身份证号格式不正确");
        } else if (TextUtils.isEmpty(number) || number.length() < 9 || number.length() > 21) {
            mEtNumber.setShakeAnimation();
            showShortToast(R.string.input_old_bank_card);
        } else if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            mEtPhone.setShakeAnimation();
            showShortToast(R.string.input_bank_phone);
        } else {
            showWaitingDialog();
            AddBankCardOperation operation = new AddBankCardOperation(idCard, userName, mBankId, number, phone);
            operation.startPostRequest(this);
        }
    }

    @OnClick(R.id.rl_add_bank_name)
    public void bankName(View v) {
        // Uses the names already loaded when there are any. Otherwise it fetches them, and the
        // dialog opens from didSucceed.
        if (mBankNames.size() > 0)
            showToastDialog();
        else
            getBankData();
    }

    private void showToastDialog() {
        mDialog.show();
        // The listener is set again each time the dialog is shown. A tap selects the row in the
        // adapter, copies the name and id of the bank at the same index, turns the text black and
        // closes the dialog.
        mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                mBankNameAdapter.setSelectedPosition(arg2);
                mBankNameAdapter.notifyDataSetChanged();
                mTvBankName.setText(mBankList.get(arg2).getName());
                mBankId = mBankList.get(arg2).getId();
                mTvBankName.setTextColor(getResources().getColor(R.color.black));
                mDialog.dismiss();
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void didSucceed(BaseOperation operation) {
        // Dismisses the waiting dialog for both kinds of reply.
        super.dismissDialog();
        if (operation.getClass().equals(AddBankCardOperation.class)) {
            com.fenvizo.pay.operation.AddBankCardOperation operation1 = (com.fenvizo.pay.operation.AddBankCardOperation) operation;
            showShortToast(R.string.add_success);
            Intent intent = new Intent();
            intent.putExtra("relust","success");
            // The caller receives RESULT_OK with the extra "relust" set to "success".
            setResult(RESULT_OK, intent);
            // Posts Type.USER's value on the default EventBus so subscribers to that value can
            // react to the new card.
            EventBus.getDefault().post(Type.USER.getValue());
            finish();
        } else if (operation.getClass().equals(BankListOpearation.class)) {
            BankListOpearation oper = (BankListOpearation) operation;
            // A null bank list leaves the names untouched and no dialog opens. The next tap on the
            // bank row then fetches again.
            if (oper.mBanks != null) {
                mBankList.clear();
                mBankList.addAll(oper.mBanks);
                int size = mBankList.size();
                for (int i = 0; i < size; i++) {
                    // Names are appended in the same order as mBankList so that dialog positions
                    // match bank indices.
                    mBankNames.add(mBankList.get(i).getName());
                }
                mBankNameAdapter.notifyDataSetChanged();
                showToastDialog();
            }
            super.dismissDialog();
        }
    }

}
