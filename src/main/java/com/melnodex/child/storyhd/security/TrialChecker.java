package com.melnodex.child.storyhd.security;

public class TrialChecker {
    // expires two hours after the recorded first run
    public static boolean isExpired(){
        if(!FirstRunRecord.isRecorded()){
            return true;
        }
        long first_run_time=FirstRunRecord.getFirstRunTime();
        // 60*60*2*1000 = 7,200,000 ms. This fits in an int before being added to the long.
        long expireTime=first_run_time+60*60*2*1000;
        return expireTime<System.currentTimeMillis();
    }
}
