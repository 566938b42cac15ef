/*
 * A yes-or-no test applied to one bean of type T.
 */
package com.melnodex.core.interfaces;

public interface BeanFilter<T> {

    boolean matches(T bean);
}
