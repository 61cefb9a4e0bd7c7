/*
 * Wraps the execution of each method annotated with CheckNetwork. The around advice looks the
 * annotation up on the executing method and derives a Context from the object the method runs on.
 * It proceeds only if NetworkUtils reports a connection for that Context. Otherwise it shows a
 * toast and returns null without running the method body.
 */
package com.alnolia.kankanbaby.model.aspect;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.NetworkUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * @description: 切面编程，处理切面的操作
 */
@Aspect
public class NetworkCheckAspect {

    // 切点：被 CheckNetwork 注解的方法
    @Pointcut("execution(@com.alnolia.kankanbaby.model.aspect.CheckNetwork * *(..))")
    public void executionCheckNetwork() {

    }

    // 环绕通知：网络可用时才执行被注解的方法
    @Around("executionCheckNetwork()")
    public Object checkNetwork(ProceedingJoinPoint joinPoint) throws Throwable {
        // 获取方法上的注解
        Signature signature = joinPoint.getSignature();
        // The cast to MethodSignature holds because the pointcut matches only method executions.
        CheckNetwork checkNetwork = ((MethodSignature) signature).getMethod().getAnnotation(CheckNetwork.class);

        if (checkNetwork != null) {
            // 判断网络状态
            if (NetworkUtils.isConnected(toContext(joinPoint.getThis()))) {
                //网络正常，让接着执行该方法
                return joinPoint.proceed();
            } else {
                KKToast.showText("请检查您的网络连接", 0);
            }
        }

        // Reached when the network is down or the annotation lookup finds nothing; callers of
        // annotated methods that return a value then receive null.
        return null;
    }

    /**
     * Maps the join point's this object to a Context: an Activity is used as is, a support or
     * platform Fragment gives its host activity, and a View gives its context; anything else,
     * including the null this of a static method, gives null.
     */
    private Context toContext(Object o) {

        if (o instanceof Activity) {
            return (Activity) o;
        } else if (o instanceof Fragment) {
            return ((Fragment) o).getActivity();
        } else if (o instanceof android.app.Fragment) {
            return ((android.app.Fragment) o).getActivity();
        } else if (o instanceof View) {
            return ((View) o).getContext();
        }

        return null;
    }

}
