package com.inet.base.util;

import com.inet.base.service.CommandService;

/**
 * Child-JVM program of the command tests: {@code utils|service} followed by pairs of an operation
 * ({@code shutdown}, {@code openUrl}, {@code runBash}) and its argument.
 */
public final class CommandMain {

    private CommandMain() {
    }

    public static void main(String[] args) {
        boolean service = "service".equals(args[0]);
        for (int i = 1; i < args.length; i += 2) {
            String arg = args[i + 1];
            if ("shutdown".equals(args[i])) {
                if (service) {
                    CommandService.shutdown(arg.charAt(0));
                } else {
                    CommandUtils.shutdown(arg.charAt(0));
                }
            } else if ("openUrl".equals(args[i])) {
                if (service) {
                    CommandService.openUrl(arg);
                } else {
                    CommandUtils.openUrl(arg);
                }
            } else {
                String[] parts = arg.split(" ");
                if (service) {
                    CommandService.runBash(parts[0], parts[1]);
                } else {
                    CommandUtils.runBash(parts[0], parts[1]);
                }
            }
        }
    }
}
