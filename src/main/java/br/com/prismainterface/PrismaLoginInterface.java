package br.com.prismainterface;

import br.com.user.User;

/**
 * Quem controla o usuário logado; avisado quando o estabelecimento muda.
 */
public interface PrismaLoginInterface {

	public void trocarUsuario(User user);
}
