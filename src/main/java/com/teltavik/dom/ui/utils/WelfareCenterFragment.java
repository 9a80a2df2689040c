package com.teltavik.dom.ui.utils;

/**
 * Description : 福利中心
 */
class WelfareCenterFragment  {
}
