/*
 * Checks that ReflectionHelper reaches a private field declared in a superclass, reading and
 * writing it through the subclass instance, and how it fails on a wrong type or an unknown name.
 */
package com.dorbefen.locationmanager.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReflectionHelperTest {
    private static class Base {
        private String secret = "old";
    }

    private static class Child extends Base {
    }

    @Test
    public void readsAndSetsInheritedPrivateField() {
        Child child = new Child();
        assertEquals("old", ReflectionHelper.getFieldValue(child, "secret", String.class));
        ReflectionHelper.setFieldValue(child, "secret", "new");
        assertEquals("new", ((Base) child).secret);
        try {
            // The typed read throws ClassCastException when the value is not of the requested
            // class.
            ReflectionHelper.getFieldValue(child, "secret", Integer.class);
            fail();
        } catch (ClassCastException expected) {
        }
        try {
            ReflectionHelper.getFieldValue(child, "missing");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof NoSuchFieldException);
        }
    }
}
