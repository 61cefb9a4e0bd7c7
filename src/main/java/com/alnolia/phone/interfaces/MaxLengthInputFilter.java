/*
 * Input filter that caps a text field at maxLength UTF-16 chars, so an emoji counts as two. It
 * shows a toast and either cuts or rejects any insertion that would pass the cap.
 */
package com.alnolia.phone.interfaces;

import android.text.InputFilter;
import android.text.Spanned;

import com.alnolia.phone.util.KKToast;

public class MaxLengthInputFilter  implements InputFilter{

    private final int maxLength;

    public MaxLengthInputFilter(int max){
        this.maxLength=max;
    }

    public int getMaxLength(){return  maxLength;}

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
         // Room left once the replaced span is removed: with max 10, 8 chars in the field, nothing
         // selected and 5 chars pasted, keep is 2, so only the first 2 are inserted.
         final int keep=maxLength-(dest.length()-(dend-dstart));
         if (keep<=0){
             KKToast.showText("最多可以输入"+maxLength+"个字哦",0);
             return "";
         }else if (keep>=end-start){
             return null;
         }else {
             int newEnd=keep+start;
             char lastChar=source.charAt(newEnd-1);
               // 检查是否在 高低代理对 中间 .需要特殊处理,避免弄坏emoji表情,弄出乱码
               // 如果最后一个字符是高代理>则移除整个字符
               // 符号高代理>总是在符号低代理>之前(如果有的话),
               // 但是我们或许会在移除高代理>后得到一个仅有低代理>的字符串
               // 我们上面检查了剩下的长度不能为0,但是我们可能会得到一个空字符串
             if (Character.isHighSurrogate(lastChar)){
                 newEnd--;
                 if (newEnd==start){
                     return "";
                 }
             }
             //超出长度，返回截断后的字符
             KKToast.showText("最多可以输入"+maxLength+"个字哦",0);
             return source.subSequence(start,newEnd);
         }
    }
}
