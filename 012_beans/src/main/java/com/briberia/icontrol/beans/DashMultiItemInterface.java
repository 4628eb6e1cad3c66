package com.briberia.icontrol.beans;

/**
* <p>This is the special Multiple item, this bean uses multiple paramID
* and paramIDInfo. If you want to use the standard you have to use DashItemInterface
 * instead of this one. </p>
*/

public interface DashMultiItemInterface extends DashItemInterface, MultipleProxyProcessor{

}
