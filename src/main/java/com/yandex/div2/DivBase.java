package com.yandex.div2;

/**
 * Common base of the Div...Wrapper cases: each case carries one value of its own type.
 */
public abstract class DivBase {
}
