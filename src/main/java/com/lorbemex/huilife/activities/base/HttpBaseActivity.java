/*
 * Base activity that wraps named network requests and supplies default replies for them. Each
 * wrapper passes a fixed request name to triggerNet, with either its argument or an empty string.
 * The matching overrides show failure text as a toast, show a fixed toast for vehicle and brand
 * successes, or do nothing. Subclasses override the empty success hooks to use the returned data.
 */
package com.lorbemex.huilife.activities.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorbemex.huilife.bean.BrandQueryBean;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.bean.BreakRolsReqBean;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.ProductDetail;

import java.util.List;

public class HttpBaseActivity
  extends BaseActivity
{
  /**
   * Created during construction, so it is bound to the Looper of the thread that builds the
   * activity.
   */
  private Handler handler = new HttpBaseHandler(this);
  public int clickType;
  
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
  
  public void familyQuery()
  {
    // Wrappers without a parameter send an empty string as the request argument.
    triggerNet("familyQuery", "");
  }
  
  @Override
  public void queryProducDetailFailed(String info)
  {
    toastMsg(info);
  }
  
  @Override
  public void queryProducDetailSuccess(ProductDetail productDetail) {}
  
  public void queryProductDetail(String productId)
  {
    triggerNet("queryProductDetail", productId);
  }
  
  public void brandQuery()
  {
    triggerNet("brandQuery", "");
  }
  
  public void queryTicketByProductId(String productId)
  {
    triggerNet("queryTicketByProductId", productId);
  }
  
  public void listByCity()
  {
    triggerNet("listByCity", "");
  }
  
  @Override
  public void checkVehicleSuccess(List<BreakRolsReqBean> list)
  {
    // This toast shows whatever the list holds, including an empty list.
    toastMsg("车辆绑定成功");
  }
  
  public void checkLifeCostDataConfig()
  {
    triggerNet("checkLifeCostDataConfig", "");
  }
  
  @Override
  public void checkVehicleFailed(String info)
  {
    toastMsg(info);
  }
  
  @Override
  public void brandQuerySuccess(List<BrandQueryBean> list)
  {
    // Brand success likewise shows the fixed added toast and ignores the list.
    toastMsg("添加成功");
  }
  
  @Override
  public void brandQueryFailed(String info)
  {
    toastMsg(info);
  }
  
  @Override
  public void queryTicketByProductIdSuccess(List<CashTicketInfo> list) {}
  
  @Override
  public void queryTicketByProductIdFailed(String info)
  {
    toastMsg(info);
  }
  
  @Override
  public void familyQuerySuccess(List<FamilyInfo> list) {}
  
  @Override
  public void familyQueryFailed(String info)
  {
    toastMsg(info);
  }
  
  @Override
  public void listByCitySuccess(List<BrandTickets> list) {}
  
  @Override
  public void listByCityFailed(String info)
  {
    toastMsg(info);
  }
  
  public void gotoTraffic()
  {
    triggerNet("gotoTraffic", "");
  }
  
  private void insterLifeCostDataConfig()
  {
  }
}
