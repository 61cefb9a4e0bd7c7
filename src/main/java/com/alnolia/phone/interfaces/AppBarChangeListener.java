/*
 * Turns the continuous vertical offsets of an AppBarLayout into three states and calls the
 * subclass's onStateChanged only when the state actually changes. The last state is kept per
 * listener instance and starts at IDLE, so a first offset that is mid-range produces no callback.
 */
package com.alnolia.phone.interfaces;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout状态变化抽象基类
 */
public abstract class AppBarChangeListener implements AppBarLayout.OnOffsetChangedListener{

    private State currentState=State.IDLE;

    /**
     * 代表AppBarView当前所处的状态
     * EXPANDED:展开
     * COLLAPSED:折叠
     * IDLE:处于两者之间
     */
    public enum State{
        EXPANDED,COLLAPSED,IDLE
    }


    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
         // The zero check comes first, so with a scroll range of 0, an offset of 0 reports
         // EXPANDED, not COLLAPSED.
         if (i==0){
             //i=0的时候为展开状态
             if (currentState!=State.EXPANDED){
                 this.onStateChanged(appBarLayout,State.EXPANDED);
             }
             currentState=State.EXPANDED;
         }else if (Math.abs(i)>=appBarLayout.getTotalScrollRange()){
             if (currentState!=State.COLLAPSED){
                 //当i的绝对值大于等于,滑动的最大范围时，此时为最大状态，折叠状态
                 this.onStateChanged(appBarLayout,State.COLLAPSED);
             }
             currentState=State.COLLAPSED;
         }else {
             if (currentState!=State.IDLE){
                 //其余状态为中间状态
                 this.onStateChanged(appBarLayout,State.IDLE);
             }
             currentState=State.IDLE;
         }
    }

    /**
     * AppBarView状态改变的抽象方法，处理监听事件
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout ,State state);

}
