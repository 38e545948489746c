package SelneVel;

import java.math.BigDecimal;

public class AbsoluteValueFunction extends AttributeFormatter2 implements StringFunction {

	@Override
	public String evaluate(String input, String[] args) throws ActionException {
		BigDecimal value = DecimalHelper.parseBigDecimal(input, BigDecimal.ZERO);
		return DecimalHelper.formatBigDecimal(value.abs());
	}

}
