package com.brinetec.android.plugin.log;

/**
 * Handler behind Logger; DefaultLogger is the one in use.
 */
public interface LogHandler {
}
