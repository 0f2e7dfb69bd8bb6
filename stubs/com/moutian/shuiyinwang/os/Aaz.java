// Stand-in for the ad SDK's list of earned-points records (hidden name kept).
package com.moutian.shuiyinwang.os;

import java.util.ArrayList;

public class Aaz extends ArrayList<Aay> {
}
