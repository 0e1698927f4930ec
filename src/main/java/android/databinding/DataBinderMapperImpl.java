/*
 * Maps layout ids and root-view tags to generated binding objects for the activity_tiremanagement
 * layout, and maps binding resource ids to their names. getDataBinder checks the root view's tag
 * before building the binding, while getLayoutId turns a tag string back into the layout id and
 * returns 0 when it is unknown.
 */
package android.databinding;

import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.databinding.ActivityTiremanagementBinding;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch (layoutId) {
      case  R.layout.activity_tiremanagement:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The tag must match exactly, so any other tag on this layout's root throws instead of
        // being ignored.
        if ("layout/activity_tiremanagement_0".equals(tag)) {
          return new ActivityTiremanagementBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_tiremanagement is invalid. Received: " + tag);
      }
    }
    // Layout ids other than activity_tiremanagement yield null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case 718160679: {
        // The equals check after matching the hash rejects other strings that share the same hash
        // code.
        if(tag.equals("layout/activity_tiremanagement_0")) {
          return  com.jalnetro.market.R.layout.activity_tiremanagement;
        }
        break;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids out of range, negatives included, yield null instead of throwing.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all",
      "GsonPointIdex"};
  }
}
