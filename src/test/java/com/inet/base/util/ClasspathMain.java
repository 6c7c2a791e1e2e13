package com.inet.base.util;

import java.io.File;

import com.inet.base.service.ClasspathService;

/**
 * Child-JVM program of ClasspathUtilsTest: registers folder {@code args[0]} with ClasspathUtils and {@code args[1]}
 * with ClasspathService, then prints the classes {@code args[2]} and {@code args[3]} loaded through the context
 * class loader.
 */
public final class ClasspathMain {

    private ClasspathMain() {
    }

    public static void main(String[] args) throws Exception {
        ClasspathUtils.register(new File(args[0]));
        ClasspathService.register(args[1]);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (int i = 2; i < 4; i++) {
            System.out.println(Class.forName(args[i], true, loader).getDeclaredConstructor().newInstance());
        }
    }
}
