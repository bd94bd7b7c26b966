package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * The account part of a UserVO. Only its type is named (UserVO.userBase); nothing in the app
 * reads or sends one, so it carries no fields.
 */
public class UserBaseDTO implements Serializable {
}
