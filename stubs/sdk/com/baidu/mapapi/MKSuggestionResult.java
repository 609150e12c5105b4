package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's MKSuggestionResult, the result of a suggestion search. The app's search listener
 * names it; this stand-in makes no such search, so it holds nothing.
 */
public class MKSuggestionResult {
}
