/*
 * Response offering opener choices: data holds text contents, GIF pictures and an isNeed flag, and
 * setInitStatus marks a default selection.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.gif.GifCellModel4Opener;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class NewOpenersResponseBean2 extends BaseResponse
{
    
    public static enum result{
        SUCCESS,
        FAILED
    }
    
    public class Data
    {
        /**
         * 文案
         */
        public List<OpenerContent> contents;
        
        /**
         * 表情
         */
        public List<GifCellModel4Opener> pictures;
        
        /**
         * 是否能使用		0要 1不要
         */
        public int isNeed = 1;
    }
    
    public class OpenerContent
    {
        public String content;
        
        public int isSelected;
    }

    public Data data;

    /**
     * Marks one default item: the first picture if any pictures exist, otherwise the first text
     * content. Earlier selections are not cleared. A null data, or two null or empty lists, leaves
     * everything unchanged. For example, with 2 pictures and 3 contents only
     * pictures[0].isSelected becomes 1.
     */
    public static void setInitStatus(Data data) {
        if (data == null) {
            return;
        }

        if (data.pictures != null && data.pictures.size() > 0) {
            data.pictures.get(0).isSelected = 1;
            return;
        }
        if (data.contents != null && data.contents.size() > 0) {
            data.contents.get(0).isSelected = 1;
        }
    }

}
