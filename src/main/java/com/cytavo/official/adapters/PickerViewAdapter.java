/*
 * Supplies item text to a wheel picker from a list of beans whose class depends on a type code.
 * The constructor copies the given list into its own list of objects. getItemText casts the
 * element at the index to the class the type code selects and returns its name, and getItemsCount
 * reports the size of that copy.
 */
package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.R;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.Industries;
import com.cytavo.official.bean.ItemBean;
import com.cytavo.official.bean.SubClass;
import com.cytavo.official.widget.SinglePick;
import com.cytavo.official.widget.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickerViewAdapter<T> extends AbstractWheelTextAdapter {

  private final String TAG = "DegreeAdapter";

  private Context mContext;

  private List<Object> datas;

  public static final int TYPE_DEGREE = 1;

  public static final int TYPE_ITEMBEAN_PARENT = 2;

  public static final int TYPE_ITEMBEAN_CHILD = 3;

  public static final int TYPE_DATE = 4;

  public static final int TYPE_INDUSTRY = 5;
  
  public static final int TYPE_INDUSTRY_NEW = 12;

  public static final int TYPE_SALARY = 6;

  public static final int TYPE_CITY = 7;

  public static final int TYPE_PARTJOB = 8;

  public static final int TYPE_PARTSALERY = 9;

  public static final int TYPE_CERTIFICATE = 10;

  public static final int TYPE_MAJOR = 11;

  public static final int TYPE_POSITION = 13;

  public static final int TYPE_SINGLE_PICKER = 14;

  public static final int TYPE_MAJOR_CATEGORY = 15;
  
  public static final int TYPE_MAJOR_NO_NOLIMIT=16;

  private int mType;

  public static final int DEFAULT_POS = -1;

  /**
   * Copies mDatas into a new list, so later changes to the caller's list do not reach the wheel;
   * each item is drawn with layout_station_wheel_text using the text view station_wheel_textView.
   */
  public PickerViewAdapter(Context context, ArrayList<T> mDatas, int type) {
    super(context, R.layout.layout_station_wheel_text);
    datas = new ArrayList<Object>();
    datas.addAll(mDatas);
    setItemTextResource(R.id.station_wheel_textView);
    mType = type;
  }

  /**
   * Same as the first constructor, except that it inflates layout_mapsfit_wheel_text.
   */
  public PickerViewAdapter(Context context, ArrayList<T> mDatas, int type, Boolean isCascad) {
    super(context, R.layout.layout_mapsfit_wheel_text);
    datas = new ArrayList<Object>();
    datas.addAll(mDatas);
    setItemTextResource(R.id.station_wheel_textView);
    mType = type;
  }

  @Override
  public int getItemsCount() {
    return datas.size();
  }

  @Override
  protected CharSequence getItemText(int index) {
    // The element class must match the type: Degree for degree and salary, ItemBean for parent
    // items, and SubClass for child items and major category. Dates need String, while industry,
    // city, part-time job, part-time salary, major and position types need Industries;
    // CertificateBean and SinglePick serve their own types. A mismatch throws ClassCastException,
    // and an unknown type yields an empty string.
    if (mType == TYPE_DEGREE || mType == TYPE_SALARY) {
      return ((Degree) datas.get(index)).getName();
    } else if (mType == TYPE_ITEMBEAN_PARENT) {
      return ((ItemBean) datas.get(index)).getName();
    } else if (mType == TYPE_ITEMBEAN_CHILD) {
      return ((SubClass) datas.get(index)).getName();
    } else if (mType == TYPE_DATE) {
      return (String) datas.get(index);
    } else if (mType == TYPE_INDUSTRY || mType == TYPE_INDUSTRY_NEW) {
      return ((Industries) datas.get(index)).name;
    } else if (mType == TYPE_CITY || mType == TYPE_PARTJOB || mType == TYPE_PARTSALERY
        || mType == TYPE_MAJOR || mType == TYPE_POSITION||mType==TYPE_MAJOR_NO_NOLIMIT) {
      return ((Industries) datas.get(index)).name;
    } else if (mType == TYPE_CERTIFICATE) {
      return ((CertificateBean) datas.get(index)).name;
    } else if (mType == TYPE_SINGLE_PICKER) {
      return ((SinglePick) datas.get(index)).name;
    } else if (mType == TYPE_MAJOR_CATEGORY) {
      return ((SubClass) datas.get(index)).name;
    } else {
      return "";
    }

  }

}
