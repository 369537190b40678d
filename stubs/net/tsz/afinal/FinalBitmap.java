// Stand-in for afinal's FinalBitmap, which no registry serves: the app only holds it as a type.
package net.tsz.afinal;

public class FinalBitmap {
}
