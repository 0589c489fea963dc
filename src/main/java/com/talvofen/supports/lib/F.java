/*
 * Small functional helpers. Either holds a result on the left or an error on the right, each
 * inside an Option. Option marks presence by a non-null value, and Tuple pairs two values.
 */
package com.talvofen.supports.lib;

import java.util.NoSuchElementException;

/**
 * 函数式工具：Either（左值为结果，右值为错误）、Option 与二元组
 */
public class F {

    /**
     * 可能为空的值
     */
    public static class Option<T> {

        private final T value;

        private Option(T value) {
            this.value = value;
        }

        /**
         * 是否有值
         */
        public boolean isDefined() {
            // Null means absent, so an Option built on a null value is empty.
            return value != null;
        }

        /**
         * 取值，无值时抛出异常
         */
        public T get() {
            // Throws instead of returning null, so callers check isDefined first.
            if (value == null) {
                throw new NoSuchElementException("Option 无值");
            }
            return value;
        }
    }

    /**
     * 二选一的结果：left 为正常结果，right 为错误
     */
    public static class Either<L, R> {

        public final Option<L> left;

        public final Option<R> right;

        /**
         * Both Options are always created, so the left and right fields are never null themselves;
         * the side that was not given is empty.
         */
        private Either(L left, R right) {
            this.left = new Option<>(left);
            this.right = new Option<>(right);
        }

        /**
         * Sets the result side. The service methods return this on success and Right with an Error
         * on failure.
         */
        public static <L, R> Either<L, R> Left(L value) {
            return new Either<>(value, null);
        }

        public static <L, R> Either<L, R> Right(R value) {
            return new Either<>(null, value);
        }
    }

    /**
     * 二元组
     */
    public static class Tuple<A, B> {

        public final A _1;

        public final B _2;

        public Tuple(A _1, B _2) {
            this._1 = _1;
            this._2 = _2;
        }
    }
}
