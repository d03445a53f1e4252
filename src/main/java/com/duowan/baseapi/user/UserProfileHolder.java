package com.duowan.baseapi.user;

/**
 * Empty class with no fields or methods.
 */
public class UserProfileHolder{

}
