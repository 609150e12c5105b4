package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's MKBusLineResult, the result of a bus line search. The app's search listener
 * names it; this stand-in makes no such search, so it holds nothing.
 */
public class MKBusLineResult {
}
