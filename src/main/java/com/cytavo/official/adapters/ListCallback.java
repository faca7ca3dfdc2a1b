/*
 * A package-private callback that receives a whole list of items at once through accept.
 */
package com.cytavo.official.adapters;

import java.util.List;

interface ListCallback<T> {

    void accept(List<T> t);

}
