package com.belrero.lib.application;

import android.app.Application;

/**
 * 应用基类：本库各 Application 的共同父类
 */
public class BaseApplication extends Application {
}
