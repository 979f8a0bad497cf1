/*
 * Exam sign-up form. setLayoutView inflates the layout, and initView binds the widgets and routes
 * clicks to onClick. Three rows open bottom dialogs (gender, city picker, years of work) that
 * write the choice into display TextViews. The commit button snapshots every field, checks them in
 * a fixed order and stops at the first failure with a toast. On a pass it disables the button and
 * PUTs an ExamCommitInfo. Every response callback hides the loading dialog and re-enables the
 * button; only success clears the form.
 */
package com.obveren.topfit.ui.fragment;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.beans.params.ExamCommitInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.utils.CustomNumberPicker;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.ValidateUtils;
import com.obveren.topfit.utils.cityutil.CityPicker;
import com.obveren.topfit.utils.listener.HttpDoneListener;

/**
 * 报名考试
 */
public class ExaminationFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_examPersonSex,tv_examPersonJobTime,tv_examPersonCity;
    private LinearLayout ll_examPersonSex,ll_examPersonCity,ll_examPersonJobTime;
    private EditText et_examPersonName,et_examPersonPhone,et_examPersonEmail,et_examPersonJobLocation,et_examCertificate;
    private Button btn_examInfoCommit;
    /**
     * Trimmed snapshots of the form, filled in onClick just before validation and read afterwards
     * by commitPersonExamInfo.
     */
    private String personName,personSex,personPhone,personEmail,personCity,personJobLocation,
            personJobTime,personCertificate;

    //城市选择
    private String province, city, country;
    /**
     * Holds the picker from the most recently opened city dialog; that dialog's OK listener reads
     * the selection from it.
     */
    public CityPicker cityPicker;

    @Override
    protected void onViewCreated(View view) {
        initView(view);
    }

    @Override
    protected View setLayoutView() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        return  LayoutInflater.from(MainActivity.mContext).inflate(R.layout.fragment_exam,null);
    }

    public void initView(View view){
        /**个人资料*/
        et_examPersonName = (EditText)view.findViewById(R.id.et_examPersonName);
        tv_examPersonSex = (TextView)view.findViewById(R.id.tv_examPersonSex);
        ll_examPersonSex = (LinearLayout)view.findViewById(R.id.ll_examPersonSex);;
        et_examPersonPhone = (EditText)view.findViewById(R.id.et_examPersonPhone);
        et_examPersonEmail = (EditText)view.findViewById(R.id.et_examPersonEmail);
        tv_examPersonCity = (TextView)view.findViewById(R.id.tv_examPersonCity);
        ll_examPersonCity = (LinearLayout)view.findViewById(R.id.ll_examPersonCity);;
        et_examPersonJobLocation = (EditText)view.findViewById(R.id.et_examPersonJobLocation);
        tv_examPersonJobTime = (TextView)view.findViewById(R.id.tv_examPersonJobTime);
        ll_examPersonJobTime = (LinearLayout)view.findViewById(R.id.ll_examPersonJobTime);
        et_examCertificate = (EditText)view.findViewById(R.id.et_examCertificate);
        btn_examInfoCommit = (Button)view.findViewById(R.id.btn_examInfoCommit);

        // Listeners go on the containing rows rather than the TextViews, so a tap anywhere on a
        // row opens its dialog.
        ll_examPersonSex.setOnClickListener(this);
        ll_examPersonCity.setOnClickListener(this);
        ll_examPersonJobTime.setOnClickListener(this);
        btn_examInfoCommit.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_examPersonSex:
                processGender();
                break;
            case R.id.ll_examPersonCity:
                initProvinceDialog();
                break;
            case R.id.ll_examPersonJobTime:
                processPersonalJobTime();
                break;
            case R.id.btn_examInfoCommit:
                // Each value is trimmed, so whitespace-only input counts as empty in the checks
                // below.
                personName = et_examPersonName.getText().toString().trim();
                personSex = tv_examPersonSex.getText().toString().trim();
                personPhone = et_examPersonPhone.getText().toString().trim();
                personEmail = et_examPersonEmail.getText().toString().trim();
                personCity = tv_examPersonCity.getText().toString().trim();
                personJobLocation = et_examPersonJobLocation.getText().toString().trim();
                personJobTime = tv_examPersonJobTime.getText().toString().trim();
                personCertificate = et_examCertificate.getText().toString().trim();
                // Checks run top to bottom and return after the first toast, so the user sees only
                // one problem at a time. For example, a filled name with no gender chosen stops at
                // the gender message.
                if(personName.equals("")){
                    showToast("请先填写您的姓名");
                    return;
                }else if(personSex.equals("")){
                    showToast("请先选择您的性别");
                    return;
                }else if(personPhone.equals("")){
                    showToast("请先填写您的联系方式");
                    return;
                }else if(!ValidateUtils.isMobileNO(personPhone)){
                    showToast("请填写正确的手机号");
                    return;
                }else if(!ValidateUtils.isMobileNO(personPhone)){
                    showToast("请先填写正确的联系方式");
                    return;
                }else if(personEmail.equals("")){
                    showToast("请先填写您的邮箱地址");
                    return;
                }else if(!ValidateUtils.checkEmail(personEmail)){
                    showToast("请先填写正确的邮箱");
                    return;
                }else if(personCity.equals("")){
                    showToast("请先填写您所在城市");
                    return;
                }else if(personJobLocation.equals("")){
                    showToast("请先填写您的工作单位");
                    return;
                }else if(personJobTime.equals("")){
                    showToast("请先填写您的工作年限");
                    return;
                }else if(personCertificate.equals("")){
                    showToast("请先填写要考取的证书名称");
                    return;
                }else if(btn_examInfoCommit.isClickable()){
                    btn_examInfoCommit.setClickable(false);
                    commitPersonExamInfo();
                }
                break;
        }
    }

    /**选择工作年限*/
    private void processPersonalJobTime() {
        // The picker shows these labels, and the selected index is mapped back into this same
        // array when OK is pressed, so the submitted work age is the label text itself.
        final String[] params = new String[] {"0-1年", "1-3年", "3-5年", "5-10年", "10年以上"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(), R.style.DialogCustomer);
        final AlertDialog alertDialog = builder.create();
        // Showing first lets the AlertDialog install its own content, so the setContentView call
        // below replaces it instead of being overwritten on creation.
        alertDialog.show();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        // Widens the dialog to the display width; the changed attributes only take effect once
        // written back with setAttributes.
        p.width = d.getWidth(); // 宽度设置为全屏
        alertDialog.getWindow().setAttributes(p); // 设置生效
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_layout, null);
        /* 设置提示内容 */
        alertDialog.getWindow().setContentView(view);
        final CustomNumberPicker wv = (CustomNumberPicker) view.findViewById(R.id.numberpicker_relation);

        wv.setDisplayedValues(params);
        wv.setMinValue(0);
        // With the range 0..length-1, getValue() always indexes inside params (0 to 4 here).
        wv.setMaxValue(params.length - 1);
        wv.setValue(0);
        // Lets the wheel scroll from the last label back round to the first.
        wv.setWrapSelectorWheel(true);

        final Button btCommit = (Button) view.findViewById(R.id.btn_commit);
        final Button btCancel = (Button) view.findViewById(R.id.btn_cancel);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.show();

        btCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String selectedStr = params[wv.getValue()];
                tv_examPersonJobTime.setText(selectedStr);
                alertDialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**选择性别*/
    private void processGender(){
        // The builder uses MainActivity.mContext, while the window manager used for sizing comes
        // from getActivity().
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.mContext, R.style.DialogCustomer);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为全屏
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.getWindow().setContentView(R.layout.dialog_gender_select);

        final   TextView tvGenderMale = (TextView)dialog.getWindow().findViewById(R.id.tv_male_select);
        final   TextView tvGenderFemale = (TextView)dialog.getWindow().findViewById(R.id.tv_female_select);


        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Tapping outside closes the dialog and leaves the current gender text unchanged.
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消

        tvGenderMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_examPersonSex.setText("男");
                // The highlight lives only in this dialog instance; the next tap on the row builds
                // a new dialog from the layout.
                tvGenderMale.setTextColor(getResources().getColor(R.color.theme_color));
                tvGenderFemale.setTextColor(getResources().getColor(R.color.gray_6e));
                dialog.cancel();
            }
        });
        tvGenderFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_examPersonSex.setText("女");
                tvGenderMale.setTextColor(getResources().getColor(R.color.gray_6e));
                tvGenderFemale.setTextColor(getResources().getColor(R.color.theme_color));
                dialog.cancel();
            }
        });
    }

    /**选择地区Dialog*/
    private void initProvinceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.mContext, R.style.DialogCustomer);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为全屏
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.getWindow().setContentView(R.layout.city_dialog);

        cityPicker  = (CityPicker) dialog
                .getWindow().findViewById(R.id.citypicker);
        final Button btnCityCancel = (Button)dialog.getWindow().findViewById(R.id.btn_city_cancel);
        final Button btnCityOk = (Button)dialog.getWindow().findViewById(R.id.btn_city_ok);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消

        btnCityCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnCityOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form shows and later submits the picker's combined city string; province,
                // city and country are copied into separate fields as well.
                dialog.cancel();
                tv_examPersonCity.setText(cityPicker.getCity_string());
                province = cityPicker.getProvince();
                city = cityPicker.getCity();
                country = cityPicker.getCountry();
            }
        });
    }

    /**提交考试信息*/
    private void commitPersonExamInfo() {
        ExamCommitInfo examCommitInfo = new ExamCommitInfo();
        examCommitInfo.setName(personName);
        // Empty string when the user is not logged in (see getToken).
        examCommitInfo.set_t(getToken());
        examCommitInfo.setCert_name(personCertificate);
        examCommitInfo.setCity(personCity);
        examCommitInfo.setEmail(personEmail);

        // The gender label maps to a code: "男" gives "1", "女" gives "2", and any other text gives
        // "0". Since validation rejects empty text and only the gender dialog writes this field, a
        // submitted form normally carries "1" or "2".
        if (personSex.equals("男")) {
            examCommitInfo.setGender("1");
        } else if (personSex.equals("女")) {
            examCommitInfo.setGender("2");
        } else {
            examCommitInfo.setGender("0");
        }
        // The loading dialog opens before the request, and each of the three callbacks below
        // dismisses it.
        DialogManager.showLoading(getActivity());
        examCommitInfo.setTel(personPhone);
        examCommitInfo.setWork_age(personJobTime);
        examCommitInfo.setUnit(personJobLocation);

        // Sends the form as an HTTP PUT; the text argument is the action label passed back to the
        // callbacks.
        HttpCommonUtils.httpPut(getActivity(), ConstURL.EXAM_COMMIT_URL, examCommitInfo,"提交考试信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast("考试信息提交成功，请等待工作人员联系");
                btn_examInfoCommit.setClickable(true);
                // Only success clears the form; the empty and failed callbacks keep the entered
                // values so the user can resubmit.
                initEmptyData();
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
                showToast(message);
                btn_examInfoCommit.setClickable(true);
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
                btn_examInfoCommit.setClickable(true);
            }
        });
    }

    /**把所有控件初始化*/
    private void initEmptyData(){
        // Clearing the selection TextViews too means gender, city and work age must be chosen
        // again before the next submission passes validation.
        et_examPersonName.setText("");
        tv_examPersonSex.setText("");
        et_examPersonPhone .setText("");
        et_examPersonEmail.setText("");
        tv_examPersonCity.setText("");
        et_examPersonJobLocation.setText("");
        tv_examPersonJobTime.setText("");
        et_examCertificate.setText("");
    }
}
