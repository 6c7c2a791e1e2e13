package com.inet.base.pid;

import com.inet.base.service.StartupService;
import com.inet.base.util.StartupUtils;

/**
 * Child JVM for StartupTest: {@code StartupMain 003|001 start|shutdown [stay]} prints the result, then stays alive
 * when asked to.
 */
public class StartupMain {
    public static void main(String[] args) throws Exception {
        boolean newer = "003".equals(args[0]);
        boolean result;
        if ("start".equals(args[1])) {
            result = newer ? StartupUtils.start() : StartupService.start();
        } else {
            result = newer ? StartupUtils.shutdown(-1) : StartupService.shutdown(-1);
        }
        System.out.println(result);
        System.out.flush();
        if (args.length > 2) {
            Thread.sleep(60000);
        }
    }
}
