package com.duowan.baseapi.user;

/**
 * Three gender values, with Unknown last.
 */
public enum GenderBridge {

    Female,
    Male,
    Unknown;
}
