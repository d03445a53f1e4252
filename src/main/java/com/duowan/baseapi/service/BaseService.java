/*
 * Abstract base for services that adds an int status, starting at 0 and visible only within this
 * package.
 */
package com.duowan.baseapi.service;

/**
 * 服务基类
 */
public abstract class BaseService implements ServiceLifecycle {
    int status = 0;
}
