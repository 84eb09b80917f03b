/*
 * Pairs an empty ILoginScreen marker interface with a tester that receives one.
 */
package cz.alrenex.androidskeleton.testing;

public class LoginTester {

  public LoginTester(ILoginScreen loginScreen) {
  }

  public interface ILoginScreen {}

  public void init() {
  }
}
