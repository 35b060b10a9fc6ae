// Stand-in for kotlin.reflect.KClass, named reflect.TypeRef by support/SupportUtils.toJavaClass (a
// library leftover no job reaches).
package reflect;

public interface TypeRef {
}
