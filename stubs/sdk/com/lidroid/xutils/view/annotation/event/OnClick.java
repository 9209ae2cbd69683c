// Stand-in for xUtils 2 (com.lidroid.xutils): @OnClick, the view ids whose clicks call the method (public void x(View v)).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
