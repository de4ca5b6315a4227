/*
 * Maps the two data-binding layouts to their binding classes. layoutIds turns a layout resource id
 * into a local index of 1 or 2, the root view's tag is checked against that layout's expected tag,
 * and the matching binding is built. Layouts missing from the table give null, and the base
 * adapters mapper is returned as a dependency.
 */
package com.syvonia.vpnapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.binding.OnboardingBinding;
import com.syvonia.vpnapp.binding.RewardBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.activity_latest_premium, 1);
    layoutIds.put(R.layout.activity_reward, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so any layout outside the table skips
    // straight to the null result.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A known layout whose root carries a different tag throws instead of returning null, so
          // a mismatch between layout id and view is reported at once.
          if ("layout/activity_latest_premium_0".equals(tag)) {
            return new OnboardingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_latest_premium is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_reward_0".equals(tag)) {
            return new RewardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reward is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // For multi-view layouts, a null or empty array gives null, and a known layout only requires a
    // tag on the first view. Neither layout here builds a binding from several views, so this
    // method always returns null or throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the switch in getDataBinder: an unknown tag gives 0.
    if ("layout/activity_latest_premium_0".equals(tag)) {
      return R.layout.activity_latest_premium;
    }
    if ("layout/activity_reward_0".equals(tag)) {
      return R.layout.activity_reward;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // These layouts declare no variables, so only BR._all (0) has a name.
    return localId == 0 ? "_all" : null;
  }
}
