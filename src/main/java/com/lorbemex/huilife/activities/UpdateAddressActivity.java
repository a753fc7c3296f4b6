/*
 * Edits an existing delivery address. launchActivity passes an Address as the serializable extra
 * "address", and onCreate reads it and binds the form views. onResume copies its receiver, phone,
 * area and detail into the form. The right button validates the form, writes the fields back into
 * the same Address, and sends it as JSON in an updateUserAddress request. On success a toast is
 * shown and the screen closes; on failure the toast is shown and the form stays open for another
 * try.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.Address;
import com.lorbemex.huilife.util.StringUtil;

public class  UpdateAddressActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private static final String ADDRESS = "address";
  private EditText nameET;
  private EditText telphoneET;
  /**
   * The area field is a Button, yet its text is validated and saved like the EditTexts.
   */
  private Button areaInfoET;
  private EditText detailAddressET;
  private EditText postalCodeET;
  private Button btn_right;
  private Address addressItem;
  private ImageView iv_back;
  private TextView tv_title;
  
  public static void launchActivity(Context cxt, Address address)
  {
    Intent intent = new Intent(cxt, UpdateAddressActivity.class);
    Bundle mBundle = new Bundle();
    mBundle.putSerializable("address", address);
    intent.putExtras(mBundle);
    cxt.startActivity(intent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_edit);
    if (getIntent().getExtras() != null) {
      addressItem = ((Address)getIntent().getExtras().getSerializable("address"));
    }
    iv_back = ((ImageView)findViewById(R.id.btn_left));
    iv_back.setOnClickListener(this);
    btn_right = ((Button)findViewById(R.id.btn_right));
    btn_right.setOnClickListener(this);
    tv_title = ((TextView)findViewById(R.id.title));
    tv_title.setText(getString(R.string.modify_address));
    nameET = ((EditText)findViewById(R.id.name));
    telphoneET = ((EditText)findViewById(R.id.telephone));
    areaInfoET = ((Button)findViewById(R.id.AreaInfo_ET));
    detailAddressET = ((EditText)findViewById(R.id.detailAddress));
  }
  
  @Override
  public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
  {
    return super.onCreateView(parent, name, context, attrs);
  }
  
  @Override
  public View onCreateView(String name, Context context, AttributeSet attrs)
  {
    return super.onCreateView(name, context, attrs);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Runs on every resume, so text changed in the form is reset to addressItem's values whenever
    // the screen returns to the front.
    if (addressItem != null)
    {
      nameET.setText(addressItem.getReceivePerson());
      telphoneET.setText(addressItem.getRecieveTel());
      detailAddressET.setText(addressItem.getRecieveAddress());
      areaInfoET.setText(addressItem.getCityName());
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_left: 
      finish();
      break;
    case R.id.btn_right: 
      // All four fields must be non-empty; a single blank field shows has_unfill_record and sends
      // nothing.
      if ((StringUtil.isEmpty(nameET.getText().toString())) || (StringUtil.isEmpty(telphoneET.getText().toString())) || (StringUtil.isEmpty(areaInfoET.getText().toString())) || (StringUtil.isEmpty(detailAddressET.getText().toString())))
      {
        toastMsg(getString(R.string.has_unfill_record));
        return;
      }
      // Writes into the Address received at launch, so any fields the form does not show keep
      // their launch values in the JSON.
      addressItem.setReceivePerson(nameET.getText().toString());
      addressItem.setRecieveTel(telphoneET.getText().toString());
      addressItem.setCityName(areaInfoET.getText().toString());
      addressItem.setRecieveAddress(detailAddressET.getText().toString());
      triggerNet("updateUserAddress", JSON.toJSONString(addressItem));
    }
  }
  
  @Override
  public void updateUserAddressSuccess(String info)
  {
    toastMsg(info);
    finish();
  }
  
  @Override
  public void updateUserAddressFailed(String info)
  {
    // The screen stays open, and addressItem already holds the edited values.
    toastMsg(info);
  }
}
