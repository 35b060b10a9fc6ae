// Stand-in for kotlin.jvm.internal.ClassReference (a KClass backed by a Java class), named
// jvminternal.ClassRef by support/SupportUtils.toJavaClass (library code the app never calls).
package jvminternal;

import reflect.TypeRef;

public class ClassRef implements TypeRef {
    public final Class javaClass;

    public ClassRef(Class javaClass) {
        this.javaClass = javaClass;
    }

    public Class getJavaClass() {
        return this.javaClass;
    }
}
