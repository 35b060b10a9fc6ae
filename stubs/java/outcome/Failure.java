// Stand-in for kotlin.Result.Failure (a failed result holding its exception), named outcome.Failure by
// support/SupportUtils (library code the app never calls).
package outcome;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
