/*
 * Fills a credit-card bill card from a CreditBean and builds its single reminder menu entry.
 * setData turns the bean's millisecond date into the content month and statement date, formats the
 * repay date and fills the amounts. It also stores year, month and day in fields that getPayDate
 * reads later. dealBankMenu asks getAlarmType for the reminder state of the bill's mail in the
 * local INBOX and keeps that state in view tags, so the click handler can pass it to setTaskFlag.
 */
package cn.cj.pe.enterprise.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.enterprise.modle.CreditBean;
import cn.cj.pe.mail.Message;

import com.melteza.alarm.EmailAlarmManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreditBillHolder extends BaseHolder<CreditBean> {

    private ImageView mIvIcon;
    private TextView mTvIcon;
    private TextView mTvTipTitle;
    private TextView mTvContent;
    private TextView mTvStatementDate;
    private TextView mTvRepayDate;
    private TextView mTvStatementMoney;
    private TextView mTvMiniRepay;
    private LinearLayout  mLLMenu;

    public static final String BANK_TIP = "招商银行信用卡电子账单{date}";
    /**
     * The {m} placeholder is replaced in setData with the one-based month of the bean's date.
     */
    private String contentText = "尊敬的先生/女士！您{m}月份的招商银行信用卡电子账单已出";
    private Calendar calendar;
    /**
     * Set by setData and read by getPayDate, so getPayDate gives a meaningful year only after
     * setData has run; month here is one-based.
     */
    private int year;
    private int month;
    private int day;

    private Message mMessage;

    public CreditBillHolder(View view) {
        super(view);

        mIvIcon = (ImageView) getView(R.id.iv_icon);
        mTvIcon = (TextView) getView(R.id.tv_icon);
        mTvTipTitle = (TextView) getView(R.id.tv_tip_title);
        mTvContent = (TextView) getView(R.id.tv_content);
        mTvStatementDate = (TextView) getView(R.id.tv_statement_date);
        mTvRepayDate = (TextView) getView(R.id.tv_repay_date);
        mTvStatementMoney = (TextView) getView(R.id.tv_statement_money);
        mTvMiniRepay = (TextView) getView(R.id.tv_mini_repay);
        mLLMenu = (LinearLayout) getView(R.id.ll_menu);
    }

    @Override
    public void setData(CreditBean bean) {
        super.setData(bean);
        mTvIcon.setText(bean.getServiceName());
        loadImageLogo(mIvIcon,bean.getIconURL());
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bean.getDate());
        // Calendar.MONTH is zero-based, so one is added: a date in March yields MONTH 2 and the
        // text shows 3.
        String contentString = contentText.replace("{m}",calendar.get(Calendar.MONTH)+1 +"");
        mTvContent.setText(contentString);

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DATE);
        String repayText = "";
        try {
            // A repay date in slash-separated year/month/day form is reformatted into the
            // character-separated form; if parsing throws, the exception is only logged and
            // repayText stays empty, which selects the fallback below.
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy/MM/dd");
            Date date = myFmt.parse(bean.getRepayDate());
            SimpleDateFormat data_fmt = new SimpleDateFormat("yyyy年MM月dd日");
            repayText = data_fmt.format(date);
            mTvRepayDate.setText(repayText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Fallback for a repay date that did not parse: the raw value is shown with a year from
        // the statement date in front, so a statement on day 20 of month 12 gets year+1 and one on
        // day 13 gets year.
        if (repayText.isEmpty()){
            // statements issued late in December are repaid in the following year
            if(month == 12 && day > 13){
                mTvRepayDate.setText(year+1 + "年" + bean.getRepayDate());
            } else {
                mTvRepayDate.setText(year + "年" + bean.getRepayDate());
            }
        }

        // Month and day are not zero-padded here, unlike the parsed repay date.
        mTvStatementDate.setText(year + "年"+ month + "月" + day + "日");

        mTvStatementMoney.setText(bean.getBillinfo().getChina().getBillAmount());
        mTvMiniRepay.setText(bean.getBillinfo().getChina().getMinRepay());

    }

    @Override
    public void dealBankMenu() {

        // Clearing first keeps repeated calls from stacking duplicate menu items.
        mLLMenu.removeAllViews();
        mLLMenu.setVisibility(View.VISIBLE);

        /* 还款提醒 */
        View itemView = LayoutInflater.from(context).inflate(R.layout.pe_sdk_card_menu_item, null);
        ImageView menuIcon = (ImageView) itemView.findViewById(R.id.menu_icon);
        TextView  menuTextView = (TextView)itemView.findViewById(R.id.menu_text);
        menuIcon.setVisibility(View.VISIBLE);
        menuIcon.setImageResource(R.drawable.pe_sdk_icon_repay_tip);
        String menuText = context.getText(R.string.pe_sdk_setting_tip).toString();

        // NONE uses pe_sdk_setting_tip, which is also the initial value, COMPLETE uses
        // pe_sdk_cancel_tip, and ALARM and TASK share pe_sdk_finish_tip.
        EmailAlarmManager.AlarmType alarmType = getAlarmType();
        switch (alarmType) {
            case NONE:
                menuText       = context.getText(R.string.pe_sdk_setting_tip).toString();
                break;
            case COMPLETE:
                menuText   = context.getText(R.string.pe_sdk_cancel_tip).toString();
                break;
            case ALARM:
                menuText    = context.getText(R.string.pe_sdk_finish_tip).toString();
                break;
            case TASK:
                menuText = context.getText(R.string.pe_sdk_finish_tip).toString();
                break;
            default:
                break;
        }
        menuTextView.setText(menuText);
        // The tags form a chain: the item view holds the text view and the text view holds the
        // state read at build time, so the click handler needs no fields and passes that captured
        // state, not a fresh lookup.
        menuTextView.setTag(alarmType);
        // The item was inflated without a parent, so its layout params are set here; weight 1 lets
        // items share the row's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        itemView.setLayoutParams(params);
        itemView.setTag(menuTextView);
        mLLMenu.addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView)view.getTag();
                EmailAlarmManager.AlarmType type = (EmailAlarmManager.AlarmType)tv.getTag();
                setTaskFlag(tv,type);
            }
        });
    }

    public void setTaskFlag(final View view,@NonNull final EmailAlarmManager.AlarmType alarmType) {
    }

   /**
    * Finds the bill's message in the local INBOX by the bean's uid and asks the alarm manager for
    * that message's reminder state; it returns NONE when the message is absent or any exception is
    * thrown, and stores the found message in mMessage.
    */
   public EmailAlarmManager.AlarmType getAlarmType(){
       EmailAlarmManager.AlarmType alarmType = EmailAlarmManager.AlarmType.NONE;
       try {
           mMessage = mAccount.getLocalStore().getFolder("INBOX").getMessage(data.getUid());

           final MessageReference mr = new MessageReference();
           mr.accountUuid = mAccount.getUuid();
           if(mMessage == null) return alarmType;
           mr.uid = mMessage.getMessageId();
           mr.folderName = "INBOX";

           alarmType = EmailAlarmManager.getInstance(context).checkState(mr);

       } catch (Exception e) {
           e.printStackTrace();
       }
       return alarmType;
   }

   /**
    * Applies the same year rule as setData's fallback and appends a fixed 08:00 time, so a
    * statement on day 14 of month 12 gets year+1; it depends on the fields set by setData.
    */
   private String getPayDate(){
       String date = data.getRepayDate();
       if(month == 12 && day > 13){
           date = year+1 + "年" + date;
       } else {
           date = year + "年" + date;
       }
       return date+" 08:00";
   }
}
