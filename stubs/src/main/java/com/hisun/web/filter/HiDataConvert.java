package com.hisun.web.filter;

/**
 * Stand-in for the platform's data converter, which the form converter is given.
 */
public class HiDataConvert {
}
