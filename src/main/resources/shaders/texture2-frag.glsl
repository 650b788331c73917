#version 150
// Texture2: the texture with uv rippling by uni_phase, tinted by vertex colour and alpha.
in vec4 v_Color;
in vec2 v_UV;
uniform sampler2D uni_texture0;
uniform float uni_phase;
out vec4 out_Color;
void main() { out_Color = texture(uni_texture0, v_UV + 0.03 * sin(v_UV.yx * 10.0 + uni_phase)) * v_Color; }
