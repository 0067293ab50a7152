/*
 * Base row view for a list: subclasses draw a ListItem. Callers hand the item to setData, which
 * stores it in the public data field and only then calls the subclass's onDataBound, so
 * onDataBound can read data.
 */
package com.oblario.coin.cn.common.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.list.ItemViewHolder;
import app.ui.list.ListItem;

public abstract class BaseItemView extends RelativeLayout implements ItemViewHolder.Marker {

  public ListItem data;

  public BaseItemView(final Context context) {
    this(context, null);
  }

  public BaseItemView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseItemView(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public abstract void onDataBound();

  /**
   * A null item, or one whose getData is null, is ignored: data keeps its previous value and
   * onDataBound is not called.
   */
  public void setData(final ListItem listItem) {
    if (listItem != null && listItem.getData() != null) {
      this.data = listItem;
      onDataBound();
    }
  }
}
