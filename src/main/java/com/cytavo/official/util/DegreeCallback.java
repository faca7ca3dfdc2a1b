/*
 * Receives the confirmed Degree selection and its list position.
 */
package com.cytavo.official.util;

import com.cytavo.official.bean.Degree;

/**
 * 学历（身份）选择框的确定回调
 */
public interface DegreeCallback {
    void onDegreeChanged(Degree degree, int position);
}
